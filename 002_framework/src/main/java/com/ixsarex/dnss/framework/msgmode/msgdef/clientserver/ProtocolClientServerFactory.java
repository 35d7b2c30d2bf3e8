package com.ixsarex.dnss.framework.msgmode.msgdef.clientserver;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.ProtocolServerNeFactory;

/**
 * Builds a ProtocolClientServer from XML files. Format (the root element's name is free):
 *
 * <pre>
 * &lt;protocol&gt;
 *   &lt;msgFromClient name="queryDevice" operID="12" action="1"&gt;
 *     &lt;param name="DEVICE_ID"/&gt;
 *     &lt;param name="COUNT" value="1"/&gt;
 *   &lt;/msgFromClient&gt;
 *   &lt;msgToClient name="queryDeviceResp"&gt;
 *     &lt;param name="DEVICE_NAME"/&gt;
 *   &lt;/msgToClient&gt;
 * &lt;/protocol&gt;
 * </pre>
 *
 * msgFromClient (MsgFromClientDef) needs name, operID and action; each param names a request
 * parameter that goes into the context, and value (optional) is its default when the request
 * gives none. msgToClient (MsgToClientDef) needs name; each param names a context value that goes
 * into the response. Names must be unique among requests and among responses across all files.
 */
public class ProtocolClientServerFactory {

	private static final String ELM_MSG_FROM_CLIENT = "msgFromClient";

	private static final String ELM_MSG_TO_CLIENT = "msgToClient";

	private static final String ELM_PARAM = "param";

	private static final String ATTR_NAME = "name";

	private static final String ATTR_OPER_ID = "operID";

	private static final String ATTR_ACTION = "action";

	private static final String ATTR_VALUE = "value";

	public static ProtocolClientServer create(String[] filenames) throws Exception {
		ProtocolClientServer protocol = new ProtocolClientServer();
		Element[] roots = ProtocolServerNeFactory.getRoots(filenames);
		for (int i = 0; i < roots.length; i++) {
			init(protocol, roots[i]);
		}
		return protocol;
	}

	private static void init(ProtocolClientServer protocol, Element root) throws Exception {
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element elm = (Element) node;
			String elmName = elm.getNodeName();
			if (!ELM_MSG_FROM_CLIENT.equals(elmName) && !ELM_MSG_TO_CLIENT.equals(elmName)) {
				throw new Exception("Unknown element:" + elmName);
			}
			String name = getRequired(elm, ATTR_NAME);
			List params = getParams(elm);
			if (ELM_MSG_FROM_CLIENT.equals(elmName)) {
				if (protocol.msgFromClientDefs.containsKey(name)) {
					throw new Exception("MsgFromClientDef existed,name=" + name);
				}
				MsgFromClientDef msgDef = new MsgFromClientDef();
				msgDef.setName(name);
				msgDef.setOperID(getRequired(elm, ATTR_OPER_ID));
				msgDef.setAction(getRequired(elm, ATTR_ACTION));
				String[] paramNames = new String[params.size()];
				String[] defaultValues = new String[params.size()];
				for (int i = 0; i < paramNames.length; i++) {
					Element param = (Element) params.get(i);
					paramNames[i] = param.getAttribute(ATTR_NAME);
					// getAttribute gives "" for an absent attribute: no default then
					if (param.hasAttribute(ATTR_VALUE)) {
						defaultValues[i] = param.getAttribute(ATTR_VALUE);
					}
				}
				msgDef.setParams(paramNames, defaultValues);
				protocol.msgFromClientDefs.put(name, msgDef);
			} else {
				if (protocol.msgToClientDefs.containsKey(name)) {
					throw new Exception("MsgToClientDef existed,name=" + name);
				}
				MsgToClientDef msgDef = new MsgToClientDef();
				msgDef.setName(name);
				String[] paramNames = new String[params.size()];
				for (int i = 0; i < paramNames.length; i++) {
					paramNames[i] = ((Element) params.get(i)).getAttribute(ATTR_NAME);
				}
				msgDef.setParamNames(paramNames);
				protocol.msgToClientDefs.put(name, msgDef);
			}
		}
	}

	private static String getRequired(Element elm, String attr) throws Exception {
		String value = elm.getAttribute(attr);
		if (value.length() < 1) {
			throw new Exception("attribute " + attr + " missing in " + elm.getNodeName());
		}
		return value;
	}

	/**
	 * The param children of a message element; each needs a name.
	 */
	private static List getParams(Element elmMsg) throws Exception {
		List params = new LinkedList();
		for (Node node = elmMsg.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			if (!ELM_PARAM.equals(node.getNodeName())) {
				throw new Exception("Unknown element:" + node.getNodeName());
			}
			getRequired((Element) node, ATTR_NAME);
			params.add(node);
		}
		return params;
	}
}
