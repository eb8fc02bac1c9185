/*
 * Keeps an XML library of one-button packet definitions on disk and reads it back as tables. The
 * constructor writes a default file only when none exists at the PathXML location, then parses the
 * file once. The default file holds one section, TinyOSBase, with Header, Payload and Tail groups;
 * each group is built from rows of name, value, byte length and mode, and those rows are handed to
 * CommonXML. readOneButtonLibrary flattens one section into a single table tagged by group, and
 * readOneButtonLibraryName lists the section names. All paths come from PathXML, so
 * PathXML.setDefaultPath must run before this class is used.
 */
package syvinor.packgen.library;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import syvinor.packgen.main.MainProcess;

public class OneButtonLibXML {
	
	/**
	 * An existing file is never overwritten, so edits made to it survive. The section names read
	 * back are not kept; the call only parses the file once, so a missing or unparsable library is
	 * reported through MainProcess.ExitProcess at construction.
	 */
	public OneButtonLibXML() {
		if (!new File(PathXML.getOneButtonLibraryPath()).exists()) {
			makeOneButtonLibrary();
		}

		readOneButtonLibraryName();
	}
	
	
	/**
	 * Builds the default library as a DOM tree and writes it to disk with a Transformer.
	 */
	private void makeOneButtonLibrary() {
		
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
		Element rootElement = doc.createElement("OneButtonLibrary");
		doc.appendChild(rootElement);

		// Each Object[] row is {name, value, byteLength, mode}. Rows are passed on in list order,
		// so this order becomes the field order within each group.
		ArrayList<Object[]> headers = new ArrayList<Object[]>();
		ArrayList<Object[]> payloads = new ArrayList<Object[]>();
		ArrayList<Object[]> tails = new ArrayList<Object[]>();

		// Example row: name "TinyHeader 2" with value 0xFFFF00 and byte length 4.
		headers.add(new Object[] {"TinyHeader 1", 0x45, 1, 0});
		headers.add(new Object[] {"TinyHeader 2", 0xFFFF00, 4, 0});
		headers.add(new Object[] {"TinyHeader 3", 0x12, 2, 0});
		headers.add(new Object[] {"TinyHeader 4", 0x45, 2, 0});
		
		payloads.add(new Object[] {"TinyType [1]", 0x63, 2, 0});
		payloads.add(new Object[] {"TinySerialID_1 [2]", 65535, 4, 0});
		payloads.add(new Object[] {"TinySerialID_2 [2]", 255, 2, 0});
		payloads.add(new Object[] {"TinyNodeID [3]", 0xECBE, 2, 0});
		payloads.add(new Object[] {"TinySequence [4]", 0, 2, 1});
		payloads.add(new Object[] {"TinyBattery [5]", 0, 2, 3});
		payloads.add(new Object[] {"TinyChannel [6]", 15, 2, 0});
		payloads.add(new Object[] {"TinyGroupID [7]", 15, 2, 0});
		
		tails.add(new Object[] {"TinyCRC", 0, 2, 3});

		
		// All three groups go under one child element named TinyOSBase. readOneButtonLibraryName
		// later returns this name, and readOneButtonLibrary("TinyOSBase") finds the element by it.
		programmingOneButtonLibrary(doc, rootElement, "TinyOSBase", headers, payloads, tails);
		
		
		// write the content into XML file
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = null;
		try {
			transformer = transformerFactory.newTransformer();
		} catch (TransformerConfigurationException tce) {
			tce.printStackTrace();
			MainProcess.ExitProcess("TransformerConfigurationException");
		}
		// The transformer uses its default settings. The DOM is written to the library path,
		// replacing whatever is there.
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(new File(PathXML.getOneButtonLibraryPath()));
		
		try {
			transformer.transform(source, result);
		} catch (TransformerException te) {
			te.printStackTrace();
			MainProcess.ExitProcess("TransformerException");
		}
	}

	
	/**
	 * Appends the section element to the root. It then passes each list, with its group name, to
	 * CommonXML.programmingLibrary in the order Header, Payload, Tail. readOneButtonLibrary looks
	 * for children under these same three names.
	 */
	private void programmingOneButtonLibrary(Document doc, Element rootElement, String id, ArrayList<Object[]> headers, ArrayList<Object[]> payloads, ArrayList<Object[]> tails) {
		Element idElement = doc.createElement(id);
		rootElement.appendChild(idElement);

		CommonXML.programmingLibrary(doc, idElement, "Header", headers);
		CommonXML.programmingLibrary(doc, idElement, "Payload", payloads);
		CommonXML.programmingLibrary(doc, idElement, "Tail", tails);
	}
	
	
	/**
	 * Returns one row per element found under the first element tagged id, as {group, name, value,
	 * byteLength, mode}. Group is the Integer 0 for Header, 1 for Payload and 2 for Tail; the
	 * other four fields are strings. If no element has that tag, nList.item(0) is null and the
	 * call throws NullPointerException.
	 */
	public static Object[][] readOneButtonLibrary(String id) {
		
		File XMLFile = new File(PathXML.getOneButtonLibraryPath());
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = null;
		try {
			// With this feature set, the parser rejects any DOCTYPE declaration. If the feature is
			// unsupported, setFeature throws ParserConfigurationException, which is handled below.
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dBuilder = dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			MainProcess.ExitProcess("Parser Configuration Exception");
		}
		
		Document doc = null;

		try {
			doc = dBuilder.parse(XMLFile);
		} catch (SAXException saxe) {
			saxe.printStackTrace();
			MainProcess.ExitProcess("SAX Exception");
		} catch (IOException ioe) {
			ioe.printStackTrace();
			MainProcess.ExitProcess("IO Exception");
		}
		
		// Normalizing merges adjacent text nodes, so getTextContent returns each value whole.
		doc.getDocumentElement().normalize();

		// get one button libraries
		NodeList nList = doc.getElementsByTagName(id);
		
		// get header, payload, tail library
		NodeList libraries = nList.item(0).getChildNodes();	
		
		// initialize header, payload, tail library lists and lengths
		NodeList headerLibs = null;
		NodeList payloadLibs = null;
		NodeList tailLibs = null;
		
		int headerLength = 0;
		int payloadLength = 0;
		int tailLength = 0;
		
	
		// If a group name appears more than once, the last one wins. The lengths count every child
		// node, including text nodes, not just elements.
		int librariesLength = libraries.getLength();
		// init header, payload, tail library length
		for (int i=0; i<librariesLength; i++) {	
			if (libraries.item(i).getNodeName().equals("Header")) {
				headerLength = libraries.item(i).getChildNodes().getLength();
				headerLibs = libraries.item(i).getChildNodes();
			}
			else if (libraries.item(i).getNodeName().equals("Payload")) {
				payloadLength = libraries.item(i).getChildNodes().getLength();
				payloadLibs = libraries.item(i).getChildNodes();
			}
			else if (libraries.item(i).getNodeName().equals("Tail")) {
				tailLength = libraries.item(i).getChildNodes().getLength();
				tailLibs = libraries.item(i).getChildNodes();
			}
		}

		// Example with the default section: 4 header, 8 payload and 1 tail node give 13 rows.
		// itemIndex 5 falls in the payload range and reads payloadLibs.item(1).
		int librariesElementLength = headerLength + payloadLength + tailLength;
		
		Object[][] readLibrary = new Object[librariesElementLength][5];
		int readLibraryIndex = 0;
		
		for (int itemIndex = 0; itemIndex < librariesElementLength; itemIndex++) {
			
			Node nNode = null;
			
			if (itemIndex < headerLength) {
				nNode = headerLibs.item(itemIndex);
			}
			else if ((itemIndex >= headerLength) && (itemIndex < (headerLength + payloadLength))) {
				nNode = payloadLibs.item(itemIndex-headerLength);
			}
			else if ((itemIndex >= headerLength+payloadLength) && (itemIndex < librariesElementLength)) {
				nNode = tailLibs.item(itemIndex - headerLength - payloadLength);
			}
			
			// Non-element nodes are skipped without advancing readLibraryIndex. Their slots stay
			// null and collect at the end of the array.
			if (nNode.getNodeType() == Node.ELEMENT_NODE) {

				Element eElement = (Element) nNode;

				// These defaults apply when a child element is absent. If a child name repeats,
				// the later one overwrites the earlier.
				String name = "Undefined";
				String value = null;
				String byteLen = "2";
				String mode = "0";

				NodeList cNodeList = eElement.getChildNodes();

				int cNodeListLength = cNodeList.getLength();

				for (int i = 0; i < cNodeListLength; i++) {

					Node childNode = cNodeList.item(i);

					if (childNode.getNodeName().equals("name")) {
						name = childNode.getTextContent();
					} else if (childNode.getNodeName().equals("value")) {
						value = childNode.getTextContent();
					} else if (childNode.getNodeName().equals("byteLength")) {
						byteLen = childNode.getTextContent();
					} else if (childNode.getNodeName().equals("mode")) {
						mode = childNode.getTextContent();
					}

				}
				// The group tag is recomputed with the same bounds that chose nNode above.
				if (itemIndex < headerLength)
					readLibrary[readLibraryIndex++] = new Object[] { 0, name, value, byteLen, mode };
				else if ((itemIndex >= headerLength) && (itemIndex < (headerLength + payloadLength)))
					readLibrary[readLibraryIndex++] = new Object[] { 1, name, value, byteLen, mode };
				else if ((itemIndex >= headerLength + payloadLength) && (itemIndex < librariesElementLength))
					readLibrary[readLibraryIndex++] = new Object[] { 2, name, value, byteLen, mode };
			}				
		}	

		return readLibrary;
	}
	
	
	/**
	 * Returns the node name of every child of the first OneButtonLibrary element, in document
	 * order. Text nodes between sections would appear as "#text". For the default file this is
	 * {"TinyOSBase"}.
	 */
	public static String[] readOneButtonLibraryName() {
		
		File XMLFile = new File(PathXML.getOneButtonLibraryPath());
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = null;
		try {
			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dBuilder = dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			MainProcess.ExitProcess("Parser Configuration Exception");
		}
		
		Document doc = null;

		try {
			doc = dBuilder.parse(XMLFile);
		} catch (SAXException saxe) {
			saxe.printStackTrace();
			MainProcess.ExitProcess("SAX Exception");
		} catch (IOException ioe) {
			ioe.printStackTrace();
			MainProcess.ExitProcess("IO Exception");
		}
		
		doc.getDocumentElement().normalize();

		// get one button library names
		NodeList nList = doc.getElementsByTagName("OneButtonLibrary");
		NodeList libraries = nList.item(0).getChildNodes();	
		
		String[] OBLName = new String[libraries.getLength()];
		

		int librariesLength = libraries.getLength();
		for (int i=0; i<librariesLength; i++) {	
			OBLName[i] = libraries.item(i).getNodeName();
		}
		
		return OBLName;		
	}
}
