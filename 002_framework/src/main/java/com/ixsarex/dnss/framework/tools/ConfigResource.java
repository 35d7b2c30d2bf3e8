package com.ixsarex.dnss.framework.tools;

/**
 * A resource that a module takes from the machine, such as a port: key, value and type.
 */
public class ConfigResource {

	private String key;

	private String value;

	private String type;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
