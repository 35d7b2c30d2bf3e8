package com.ixsarex.dnss.common.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Reads an XML file into a document, hands out cursors on its root and writes it back.
 */
public class XmlManage {

	private Document document;

	/**
	 * False when the file is missing or is not well-formed XML.
	 */
	public boolean read(String fileName) {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * A new cursor on the root element.
	 */
	public ElementManage getRootElement() {
		return new ElementManage(document.getDocumentElement());
	}

	public void write(String fileName) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.transform(new DOMSource(document), new StreamResult(new File(fileName)));
	}
}
