package com.ixsarex.dnss.common.util;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A cursor on the elements of an XML document: it moves among children, siblings and parent,
 * and reads or changes the element it stands on.
 */
public class ElementManage {

	private Element current;

	public ElementManage(Element element) {
		this.current = element;
	}

	/**
	 * A new element of that name, outside any file, to be inserted with insertChild.
	 */
	public ElementManage(String name) throws Exception {
		this(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement(name));
	}

	/**
	 * Moves to the first child element; false, without moving, when there is none.
	 */
	public boolean moveFirstChild() {
		return moveTo(current.getFirstChild());
	}

	/**
	 * Moves to the next sibling element; false, without moving, when there is none.
	 */
	public boolean moveNext() {
		return moveTo(current.getNextSibling());
	}

	public boolean moveParent() {
		Node parent = current.getParentNode();
		if (parent instanceof Element) {
			current = (Element) parent;
			return true;
		}
		return false;
	}

	private boolean moveTo(Node node) {
		while (node != null && !(node instanceof Element)) {
			node = node.getNextSibling();
		}
		if (node == null) {
			return false;
		}
		current = (Element) node;
		return true;
	}

	/**
	 * The attribute's value, or null when the element has no such attribute.
	 */
	public String getAttributeValue(String name) {
		return current.hasAttribute(name) ? current.getAttribute(name) : null;
	}

	public String getElementName() {
		return current.getTagName();
	}

	public void setElementText(String text) {
		current.setTextContent(text);
	}

	/**
	 * A second cursor on the element this one stands on.
	 */
	public ElementManage getCurrentElementManage() {
		return new ElementManage(current);
	}

	public void deleteChild(ElementManage child) {
		current.removeChild(child.current);
	}

	public void insertChild(ElementManage child) {
		current.appendChild(current.getOwnerDocument().importNode(child.current, true));
	}
}
