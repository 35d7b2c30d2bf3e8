package com.ixsarex.dnss.framework.api.topology;

import com.ixsarex.dnss.framework.api.mo.MO;

/*
 * 在本包中，针对树形结构，提供了类似于W3C Dom Tree 的接口，为构造拓扑系统图提供接口支撑。
 */

public interface Node {

	/**
	 * Node type: link node.
	 */
	public final static short LINK_NODE = 1;
	
	/**
	 * Node type: view (aggregation) node.
	 */
	public final static short VIEW_NODE = 2;
	
	/**
	 * Node type: NE channel node.
	 */
	public final static short NET_CHANNEL_NODE = 3;

	/**
	 * @return Returns the MO carried by the node
	 */
	public MO  getNodeValue();
	
	/**
	 * to set the MO into node value.
	 */
	public void setNodeValue(MO node);
	
	/**
	 * 根据节点所承载的对象特性来进行判断。
	 * @return
	 */
	public short getNodeType();
	
	/**
	 * to track the path of the node.
	 */
	public Node getParentNode();
	
	/**
	 * to track each child node of the node.
	 */
	public NodeList getChildNodes();

	/**
	 * to track the previous sibling node.
	 */
	public Node getPreviousSibling();

	/**
	 * to track the next sibling node.
	 */
	public Node getNextSibling();

	/**
	 * 将原有孩子节点变更。
	 * @param newChild
	 * @param oldChild
	 * @return
	 */
	public Node replaceChild(Node newChild, Node oldChild);

	/**
	 * 删除树中的指定的孩子节点。
	 * @param child
	 * @return
	 */
	public Node removeChild(Node child);

	/**
	 * 向树中添加一个孩子节点。
	 * @param child
	 * @return
	 */
	public Node addChild(Node child);
	
	public boolean hasChildNodes();

}
