/*
 * Keeps field definitions and the definitions of messages to and from the Ne in three maps keyed
 * by name. Message lookups return the stored object, while getField returns what the stored
 * field's newField produces; a name with no field is reported on standard error.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ProtocolServerNe {
	private final Logger log = Logger.getLogger(ProtocolServerNe.class);

	protected Map fieldsByName = new HashMap();

	protected Map msgToNeDefs = new HashMap();

	protected Map msgFromNeDefs = new HashMap();

	/**
	 * Both getters return null for an unknown name, since HashMap.get does.
	 */
	public MsgToNeDef getMsgToNeDef(String name) {
		return (MsgToNeDef) msgToNeDefs.get(name);
	}

	public MsgFromNeDef getMsgFromNeDef(String name) {
		return (MsgFromNeDef) msgFromNeDefs.get(name);
	}

	protected Field getField(String name) {
		Field f = (Field) fieldsByName.get(name);
		if (f == null) {
			System.err.println("ERROR:" + name + " field is null!");
		}
		return f.newField();
	}
}
