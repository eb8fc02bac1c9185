/*
 * Creates the payload library file with eleven default fields when it is absent, and leaves an
 * existing file untouched. Each field goes to CommonXML.programmingLibrary along with a running
 * count that numbers the fields in call order.
 */
package syvinor.packgen.library;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import syvinor.packgen.main.MainProcess;

public class PayloadXML {
	
	/**
	 * Static and never reset, so it is shared by every instance. The first build numbers the
	 * eleven fields 1 to 11; any further build in the same run continues from 12.
	 */
	private static int programmingPayloadCount = 0;

	/**
	 * The file is built only when it does not exist, so later runs keep its contents.
	 */
	public PayloadXML() {
		if (!new File(PathXML.getPayloadLibraryPath()).exists()) {
			makePayloadLibrary();
		}
	}
	

	private static void makePayloadLibrary() {
		
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		try {
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			MainProcess.ExitProcess("ParserConfigurationException");
		}

		// root elements
		Document doc = docBuilder.newDocument();
		Element rootElement = doc.createElement("Payload");
		doc.appendChild(rootElement);
		
		
		// The order of these calls fixes the count: "Type [1]" gets 1 and "(TH)Illu [10]" gets 11.
		// The two "[2]" entries get 2 and 3.
		programmingPayloadLibrary(doc, rootElement, "Type [1]", 0x63, 2, 0);
		programmingPayloadLibrary(doc, rootElement, "SerialID_1 [2]", 65535, 4, 0);
		programmingPayloadLibrary(doc, rootElement, "SerialID_2 [2]", 255, 2, 0);
		programmingPayloadLibrary(doc, rootElement, "NodeID [3]", 10101, 2, 0);
		programmingPayloadLibrary(doc, rootElement, "Sequence [4]", 0, 2, 1);
		programmingPayloadLibrary(doc, rootElement, "Battery [5]", 0, 2, 3);
		programmingPayloadLibrary(doc, rootElement, "Channel [6]", 11, 2, 0);
		programmingPayloadLibrary(doc, rootElement, "GroupID [7]", 17, 2, 0);
		programmingPayloadLibrary(doc, rootElement, "(TH)Temp [8]", 2424, 2, 0);
		programmingPayloadLibrary(doc, rootElement, "(TH)Huminity [9]", 1212, 2, 0);
		programmingPayloadLibrary(doc, rootElement, "(TH)Illu [10]", 7979, 2, 0);		
		
		
		// write the content into XML file
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = null;
		try {
			transformer = transformerFactory.newTransformer();
		} catch (TransformerConfigurationException tce) {
			tce.printStackTrace();
			MainProcess.ExitProcess("TransformerConfigurationException");
		}
		DOMSource source = new DOMSource(doc);
		// The DOM is written to the payload library path, replacing any content.
		StreamResult result = new StreamResult(new File(PathXML.getPayloadLibraryPath()));
		
		try {
			transformer.transform(source, result);
		} catch (TransformerException te) {
			te.printStackTrace();
			MainProcess.ExitProcess("TransformerException");
		}
	}
	
	
	/**
	 * The counter is incremented before the call, so numbering starts at 1 and follows call order.
	 */
	private static void programmingPayloadLibrary(Document doc, Element rootElement, String name, Object value, int byteLen, int mode) {
		programmingPayloadCount++;
		CommonXML.programmingLibrary(doc, rootElement, name, value, byteLen, mode, programmingPayloadCount);
	}
}
