package com.ixsarex.dnss.framework.api.topology;

/**
 * Read-only view with no way to add or remove entries. Changes go through Node.addChild,
 * removeChild and replaceChild.
 */
public interface NodeList {
	
    /**
     * Returns the <code>indexth</code> item in the collection or <code>null</code> if 
     * <code>indexth</code> is not a valid index in the collection.
     * <br> If index is greater than or equal to the number of nodes in the 
     * list, this returns <code>null</code>.
     */
	public Node item(int index);
	
    /**
     * @return 父节点的下级孩子节点数量。
     */
	public int getLength();

}
