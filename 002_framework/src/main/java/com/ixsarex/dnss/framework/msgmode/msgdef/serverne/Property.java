/*
 * Pairs a name with one value, kept as a one-element array.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

public class Property {
	public String name;
	public String[] value;

	public Property(String name, String value) {
		this.name = name;
		this.value = new String[] { value };
	}
}
