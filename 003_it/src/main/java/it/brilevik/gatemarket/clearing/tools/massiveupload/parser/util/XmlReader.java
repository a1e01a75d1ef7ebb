/*
 * Parses one XML document at a time, from a byte stream or a string, and answers XPath queries
 * against it as a string, a text list, an attribute map or a list of per-record field maps.
 * Parsing ignores namespaces and does no validation. One of the two parse methods must run before
 * any query, since every query reads the document they store, and each new parse replaces the
 * previous document.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.parser.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlReader {

	private DocumentBuilder documentBuilder;
	private Document document;
	private XPath xpath;

	public static XmlReader create() throws ParserConfigurationException {
		return new XmlReader();
	}

	private XmlReader() throws ParserConfigurationException {
		super();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(false);
		factory.setValidating(false);
		// Keep external entities and DTDs from being resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		this.documentBuilder = factory.newDocumentBuilder();
		XPathFactory xpathFactory = XPathFactory.newInstance();
		this.xpath = xpathFactory.newXPath();
	}

	public void parse(InputStream is) throws IOException, SAXException {
		this.document = this.documentBuilder.parse(is);
	}

	public void loadDocument(String text) throws IOException, SAXException {
		// The text is read as characters, so no byte charset conversion takes place.
		this.document = this.documentBuilder.parse(new InputSource(new StringReader(text)));
	}

	/**
	 * Returns the string value of the query's result, which is an empty string when nothing
	 * matches.
	 */
	public String getValue(String xpathQuery) throws XPathExpressionException {
		return this.xpath.evaluate(xpathQuery, this.document);
	}

	/**
	 * Returns the text content of each matched node in document order; every matched node must be
	 * an element, or the cast fails.
	 */
	public List selectTexts(String xpathQueryString) throws XPathExpressionException {
		List retValue = null;
		NodeList nodeList = (NodeList) this.xpath.evaluate(xpathQueryString, this.document, XPathConstants.NODESET);
		if (nodeList != null) {
			retValue = new ArrayList();
			for (int i = 0; i < nodeList.getLength(); ++i)
				retValue.add(((Element) nodeList.item(i)).getTextContent());
		}
		return retValue;
	}

	/**
	 * Maps each matched element's first attribute value to its second attribute value. Each
	 * element needs at least two attributes, positions follow the DOM attribute map, which need
	 * not match source order, and a repeated key keeps the last value.
	 */
	public Map selectAttributes(String xpathQueryString) throws XPathExpressionException {
		Map retValue = null;
		NodeList nodeList = (NodeList) this.xpath.evaluate(xpathQueryString, this.document, XPathConstants.NODESET);
		if (nodeList != null) {
			retValue = new HashMap();
			for (int i = 0; i < nodeList.getLength(); ++i) {
				Element current = (Element) nodeList.item(i);
				retValue.put(current.getAttributes().item(0).getTextContent(),
						current.getAttributes().item(1).getTextContent());
			}
		}

		return retValue;
	}

	/**
	 * Turns each matched node into a map from child element name to that child's text, skipping
	 * text and comment children; a row with children a holding 1 and b holding 2 gives {a=1, b=2},
	 * and a repeated child name keeps the last text.
	 */
	public List selectRecords(String xpathQueryString) throws XPathExpressionException {
		// Starting with an empty list means a query with no matches returns an empty list rather
		// than null.
		List retValue = new ArrayList();
		Map record = null;

		NodeList nodeList = (NodeList) this.xpath.evaluate(xpathQueryString, this.document, XPathConstants.NODESET);
		if (nodeList != null) {
			for (int i = 0; i < nodeList.getLength(); ++i) {
				record = new HashMap();
				NodeList fields = nodeList.item(i).getChildNodes();
				for (int j = 0; j < fields.getLength(); ++j) {
					Node field = fields.item(j);
					if (field.getNodeType() == Node.ELEMENT_NODE)
						record.put(field.getNodeName(), field.getTextContent());
				}
				retValue.add(record);
			}
		}
		return retValue;
	}

}
