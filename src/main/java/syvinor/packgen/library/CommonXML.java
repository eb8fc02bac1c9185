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

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import syvinor.packgen.main.MainProcess;

/**
 * Each entry is stored as <Element id="n"> holding name, value, byteLength and mode, in that
 * order.
 */
public class CommonXML {
	/**
	 * Programming Library ( Document doc: doc document, Element rootElement:
	 * Root element programming, String name : name, Object value : value, int
	 * byteLen : byteLength, int mode : mode, int id : id )
	 * 
	 * @param doc
	 * @param rootElement
	 * @param name
	 * @param value
	 * @param byteLen
	 * @param mode
	 * @param id
	 */
	public static void programmingLibrary(Document doc, Element rootElement,
			String name, Object value, int byteLen, int mode, int id) {
		// Validate Byte Length, Mode
		byteLen = validateByteLength(byteLen);
		// Out-of-range values are replaced, not rejected: byte length becomes 2 and a mode above 3
		// becomes 0.
		mode = validateMode(mode);
		// programming Element, Tag(name, value, byteLength, mode)
		insertLibrary(doc, rootElement, name, value, byteLen, mode, id);
	}

	/**
	 * Programming Library : using ArrayList
	 * 
	 * @param doc
	 * @param rootElement
	 * @param dataArray
	 */
	private static void programmingLibrary(Document doc, Element rootElement,
			ArrayList<Object[]> dataArray) {
		// arrayLength data allocate on XML file
		for (int i = 0; i < dataArray.size(); i++) {
			// Validate Byte Length
			dataArray.get(i)[2] = validateByteLength(Integer
					.parseInt(dataArray.get(i)[2].toString()));
			// Validate Mode
			dataArray.get(i)[3] = validateMode(Integer.parseInt(dataArray
					.get(i)[3].toString()));
			// programming Element, Tag(name, value, byteLength, mode)
			insertLibrary(doc, rootElement, dataArray.get(i)[0].toString(),
					dataArray.get(i)[1], Integer.parseInt(dataArray.get(i)[2]
							.toString()), Integer.parseInt(dataArray.get(i)[3]
							.toString()), i);
		}
	}

	/**
	 * Programming Library ( Document doc : doc document, Element rootElement :
	 * Root element programming, String group : group name, ArrayList dataArray
	 * : library values )
	 * 
	 * @param doc
	 * @param rootElement
	 * @param group
	 * @param dataArray
	 */
	public static void programmingLibrary(Document doc, Element rootElement,
			String group, ArrayList<Object[]> dataArray) {
		// create Group Element
		Element groupName = doc.createElement(group);
		// Entries go under a child element named after the group, not directly under the root.
		rootElement.appendChild(groupName);
		// arrayLength data allocate on XML file
		for (int i = 0; i < dataArray.size(); i++) {
			// Validate Byte Length
			dataArray.get(i)[2] = validateByteLength(Integer
					.parseInt(dataArray.get(i)[2].toString()));
			// Validate Mode
			dataArray.get(i)[3] = validateMode(Integer.parseInt(dataArray
					.get(i)[3].toString()));
			// programming Element, Tag(name, value, byteLength, mode)
			insertLibrary(doc, groupName, dataArray.get(i)[0].toString(),
					dataArray.get(i)[1], Integer.parseInt(dataArray.get(i)[2]
							.toString()), Integer.parseInt(dataArray.get(i)[3]
							.toString()), i);
		}
	}

	/**
	 * Insert Library ( Document doc : doc document, Element rootElement:
	 * Attached element, String name : element's name, Object value : element's
	 * value, int byteLen : element's byteLength, int mode : element's mode, int
	 * id : element's Id)
	 * 
	 * @param doc
	 * @param rootElement
	 * @param name
	 * @param value
	 * @param byteLen
	 * @param mode
	 * @param id
	 */
	private static void insertLibrary(Document doc, Element rootElement,
			String name, Object value, int byteLen, int mode, int id) {
		/* Rule 1. Element programming <Element></Element> with id attribute */
		/* 2. name programming <name></name> 3. value programming */
		/* <value></value> 4. byteLength setting <byteLength></byteLength> 5. */
		/* mode setting <mode></mode> 6. rootElement append Library Element */

		// create Element, append Library Element
		Element element = doc.createElement("Element");
		// The element is appended here and again at the end; DOM appendChild moves a node that
		// already has this parent, so it ends up once, as the last child.
		rootElement.appendChild(element);
		// create Attribute, set attribute
		Attr attr = doc.createAttribute("id");
		attr.setValue(Integer.toString(id));
		element.setAttributeNode(attr);
		// create Element name = Element, name programming = name
		Element nameElement = doc.createElement("name");
		nameElement.appendChild(doc.createTextNode(name));
		element.appendChild(nameElement);
		// create Element name = value, value programming = value
		Element valueElement = doc.createElement("value");
		// A null value leaves an empty value element; reading it back gives an empty string, not
		// null.
		if (value != null)
			valueElement.appendChild(doc.createTextNode(value.toString()));
		element.appendChild(valueElement);
		// create Element name = byteLength, byteLength setting = byteLen
		Element byteLenElement = doc.createElement("byteLength");
		byteLenElement
				.appendChild(doc.createTextNode(Integer.toString(byteLen)));
		element.appendChild(byteLenElement);
		// create Element name = mode, mode setting = mode
		Element modeElement = doc.createElement("mode");
		modeElement.appendChild(doc.createTextNode(Integer.toString(mode)));
		element.appendChild(modeElement);
		// append Element on rootElement
		rootElement.appendChild(element);
	}

	/**
	 * Byte Length Validation (byteLen : 1, 2, 4 = 2);
	 * 
	 * @param byteLen
	 * @return 1, 2, 4 = byteLen
	 */
	private static int validateByteLength(int byteLen) {
		// Acceptable byteLen : 1, 2, 4 byte
		if (byteLen != 1 && byteLen != 2 && byteLen != 4) {
			// Default Tiny Header byteLen length : 2 byte(short)
			byteLen = 2;
		}
		return byteLen;
	}

	/**
	 * mode Length Validation (mode : 0, 1, 2, 3 = 0);
	 * 
	 * @param mode
	 * @return mode : greater than 3 = 0
	 */
	private static int validateMode(int mode) {
		// Acceptable mode : 3 or less
		if (mode > 3) {
			// Default Tiny Header mode : 0
			mode = 0;
		}
		return mode;
	}

	/**
	 * Read in Library ( identify : Header, Payload, Tail);
	 * 
	 * @param identify
	 * @return Object[][] : { name, value, byteLength, mode }
	 */
	public static Object[][] readLibrary(String identify) {
		// pathXML class interface
		File XMLFile = null;
		if (identify.equals("Header")) {
			XMLFile = new File(PathXML.getHeaderLibraryPath());
		} else if (identify.equals("Payload")) {
			XMLFile = new File(PathXML.getPayloadLibraryPath());
		} else if (identify.equals("Tail")) {
			XMLFile = new File(PathXML.getTailLibraryPath());
		} else {
			// If ExitProcess returns, XMLFile is still null and the parse below fails.
			MainProcess.ExitProcess("Library Read Error");
		}

		// Document Factory
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// DocumentBuilderFactory -> DocumentBuilder
		DocumentBuilder dBuilder = null;
		try {
			// library files carry no DOCTYPE; refuse one to block external entities
			dbFactory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
			dBuilder = dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			MainProcess.ExitProcess("Parser Configuration Exception");
		}
		// DocumentBuilder : parse
		// doc : document root element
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
		// Document normalize()
		doc.getDocumentElement().normalize();

		// ROOT element extraction
		// Element : nodeList
		// nodeList : nodeItem
		NodeList nList = doc.getElementsByTagName("Element");

		// Allocate nList length 2-dimension Array
		int nListLength = nList.getLength();
		// Rows stay null for non-element nodes, but getElementsByTagName returns only elements, so
		// in practice every row is filled.
		Object[][] return2DimArr = new Object[nListLength][];

		// Extract list value
		for (int itemIndex = 0; itemIndex < nList.getLength(); itemIndex++) {
			// NodeList must extract from Element = nodeItem
			Node nNode = nList.item(itemIndex);
			// nodeItem : NodeType = 1 that content data
			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
				// nodeItem = eElement
				Element eElement = (Element) nNode;
				// Nested Node: name, value, byteLength, mode
				String name = "Undefined";
				String value = null;
				// Missing child tags fall back to "Undefined", null, "2" and "0"; all fields are
				// returned as Strings, not ints.
				String byteLen = "2";
				String mode = "0";
				// Nested Nodes : nodeData, cNodeList
				NodeList cNodeList = eElement.getChildNodes();
				// Elements with this tag name are found at any depth, so grouped and ungrouped
				// files both read as one flat list.
				for (int eItemIndex = 0; eItemIndex < cNodeList.getLength(); eItemIndex++) {
					Node childNode = cNodeList.item(eItemIndex);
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
				// name, value, byteLength, mode arrayCopy to array
				return2DimArr[itemIndex] = new Object[] { name, value, byteLen,
						mode };
			}
		}
		return return2DimArr;
	}

	/**
	 * Update Library ( String library : String library that Header, Payload,
	 * Tail, ArrayList data : Library values Array )
	 * 
	 * @param library
	 *            : Header, Payload, Tail
	 * @param data
	 *            : Library Value ArrayList
	 */
	public static void updateLibrary(String library, ArrayList<Object[]> data) {
		// Document Create
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		// Document Builder Create From document factory
		try {
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			MainProcess.ExitProcess("ParserConfigurationException");
		}
		// doc document create from document builder
		Document doc = docBuilder.newDocument();

		// rootElement = library is proper
		Element rootElement = doc.createElement(library);
		// The root tag is the library name itself, for example Header.
		doc.appendChild(rootElement);

		// Library Value Programming from data ArrayList
		programmingLibrary(doc, rootElement, data);

		// Transformer
		TransformerFactory transformerFactory = TransformerFactory
				.newInstance();
		// Transformer -> TransformerFactory
		Transformer transformer = null;
		try {
			transformer = transformerFactory.newTransformer();
		} catch (TransformerConfigurationException tce) {
			tce.printStackTrace();
			MainProcess.ExitProcess("TransformerConfigurationException");
		}
		// source = DOMSource( doc root element )
		DOMSource source = new DOMSource(doc);

		// result = StreamResult ( Library Path )
		StreamResult result = null;
		// Any library name other than these three leaves result null, and transform then fails.
		if (library.equals("Header")) {
			result = new StreamResult(new File(PathXML.getHeaderLibraryPath()));
		} else if (library.equals("Payload")) {
			result = new StreamResult(
					new File(PathXML.getPayloadLibraryPath()));
		} else if (library.equals("Tail")) {
			result = new StreamResult(new File(PathXML.getTailLibraryPath()));
		}
		try {
			// input : source, output : result
			transformer.transform(source, result);
		} catch (TransformerException te) {
			te.printStackTrace();
			MainProcess.ExitProcess("TransformerException");
		}
	}

}
