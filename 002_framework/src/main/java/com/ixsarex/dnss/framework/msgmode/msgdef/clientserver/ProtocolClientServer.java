/*
 * Keeps request and response definitions in two HashMaps keyed by name;
 * ProtocolClientServerFactory fills them through the protected fields, and each getter returns
 * null for a name it lacks.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.clientserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The client message definitions built by ProtocolClientServerFactory, by name.
 */
public class ProtocolClientServer {

	protected Map msgFromClientDefs = new HashMap();

	protected Map msgToClientDefs = new HashMap();

	public MsgFromClientDef getMsgFromClientDef(String name) {
		return (MsgFromClientDef) msgFromClientDefs.get(name);
	}

	public MsgToClientDef getMsgToClientDef(String name) {
		return (MsgToClientDef) msgToClientDefs.get(name);
	}
}
