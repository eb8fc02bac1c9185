/*
 * Creates the tail library file when it is absent, holding only an empty Tail root element; an
 * existing file is left as is. A static counter and a helper delegate fields to
 * CommonXML.programmingLibrary, numbering each field in call order.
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

public class TailXML {
	
	/**
	 * Static, so the count is shared across all instances and persists for the run.
	 */
	private static int programmingTailCount = 0;

	/**
	 * The existence check keeps a file that is already present from being replaced by the empty
	 * default.
	 */
	public TailXML() {

		if (!new File(PathXML.getTailLibraryPath()).exists()) {
			makeTailLibrary();
		}
	}
	

	
	/**
	 * Writes a document whose only content is the Tail root element.
	 */
	private static void makeTailLibrary() {
		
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
		Element rootElement = doc.createElement("Tail");
		doc.appendChild(rootElement);
		
		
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
		// Output goes to the tail library path and replaces any content.
		StreamResult result = new StreamResult(new File(PathXML.getTailLibraryPath()));
		
		try {
			transformer.transform(source, result);
		} catch (TransformerException te) {
			te.printStackTrace();
			MainProcess.ExitProcess("TransformerException");
		}
	}
	
	
	/**
	 * Increments the counter before delegating, so the first field gets 1, the next 2, and so on
	 * in call order.
	 */
	private static void programmingTailLibrary(Document doc, Element rootElement, String name, Object value, int byteLen, int mode) {
		programmingTailCount++;
		CommonXML.programmingLibrary(doc, rootElement, name, value, byteLen, mode, programmingTailCount);
	}

}
