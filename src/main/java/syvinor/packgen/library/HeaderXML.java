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

/**
 * The counter is static and never reset, so a second makeHeaderLibrary in the same run would
 * number ids from 5.
 */
public class HeaderXML {
	// on this Header Library, Programming Header Library, Array length, Header
	// library list
	private static int programmingHeaderCount = 0;

	/**
	 * Header Constructor
	 */
	public HeaderXML() {
		// Header Library File Not Exist in file -> make library
		if (!(new File(PathXML.getHeaderLibraryPath())).exists()) {
			// The default library is written only when the file is missing; an existing file, even
			// an empty or broken one, is kept as it is.
			makeHeaderLibrary();
		}
	}

	/**
	 * Programming Header XML file : PathXML
	 */
	private static void makeHeaderLibrary() {
		/* RULE 1. Document Create 2. Root Element Create 3. Header Elements */
		/* Insert */
		/* 4. Write to Header library file */
		// DocumentBuilderFactory
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// DocumentBuilder.
		DocumentBuilder docBuilder = null;
		try {
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			MainProcess.ExitProcess("ParserConfigurationException");
		}
		// Root element
		Document doc = docBuilder.newDocument();
		Element rootElement = doc.createElement("Header");
		doc.appendChild(rootElement);
		// Header Library Programming
		programmingHeaderLibrary(doc, rootElement, "TinyHeader 1", 69, 1, 0);
		// 16776960 needs more than 2 bytes, so this entry is given a byte length of 4.
		programmingHeaderLibrary(doc, rootElement, "TinyHeader 2", 16776960, 4,
				0);
		programmingHeaderLibrary(doc, rootElement, "TinyHeader 3", 18, 2, 0);
		programmingHeaderLibrary(doc, rootElement, "TinyHeader 4", 99, 2, 0);
		// Transformer
		TransformerFactory transformerFactory = TransformerFactory
				.newInstance();
		Transformer transformer = null;
		try {
			transformer = transformerFactory.newTransformer();
		} catch (TransformerConfigurationException tce) {
			tce.printStackTrace();
			MainProcess.ExitProcess("TransformerConfigurationException");
		}
		// source : DOMSource
		DOMSource source = new DOMSource(doc);
		// result : PathXML Header Path library
		StreamResult result = new StreamResult(new File(
				PathXML.getHeaderLibraryPath()));
		try {
			transformer.transform(source, result);
		} catch (TransformerException te) {
			te.printStackTrace();
			MainProcess.ExitProcess("TransformerException");
		}
	}

	/**
	 * Programming Header Library
	 * 
	 * @param doc
	 * @param rootElement
	 * @param name
	 * @param value
	 * @param byteLen
	 * @param mode
	 */
	private static void programmingHeaderLibrary(Document doc,
			Element rootElement, String name, Object value, int byteLen,
			int mode) {
		// programmingHeaderCount++
		programmingHeaderCount++;
		// programmingLibrary in CommonXML
		CommonXML.programmingLibrary(doc, rootElement, name, value, byteLen,
				mode, programmingHeaderCount);
	}

}
