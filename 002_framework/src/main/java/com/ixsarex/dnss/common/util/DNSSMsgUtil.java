/*
 * Copies headers and parameters between the CORBA ClientMsg, ReturnClientMsg and NotifyMsg
 * structures and the framework's request, response and notification objects. Conversions toward
 * CORBA pass each header text through nonNull; conversions from CORBA copy the fields as received.
 * Each outbound parameter list takes its names from one getParamNames call and asks getParamsValue
 * for exactly those names, so the two lists match.
 */
package com.ixsarex.dnss.common.util;

import com.ixsarex.dnss.corba.ClientMsg;
import com.ixsarex.dnss.corba.MsgHeader;
import com.ixsarex.dnss.corba.NotifyMsg;
import com.ixsarex.dnss.corba.ReturnClientMsg;
import com.ixsarex.dnss.framework.biz.DNSSNotification;
import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.biz.DNSSResponse;

/**
 * Converts between the CORBA messages and the framework's messages. CORBA cannot carry null
 * strings, so null header texts become "".
 */
public class DNSSMsgUtil {

	public static DNSSRequest createDNSSRequest(ClientMsg clientMsg) {
		DNSSRequest req = new DNSSRequest();
		// The header fields go into setHeader one by one, and the name and value lists are passed
		// as received.
		req.setHeader(clientMsg.header.authID, clientMsg.header.operID, clientMsg.header.action);
		req.setParamsValue(clientMsg.paramList, clientMsg.valueList);
		return req;
	}

	public static ClientMsg createClientMsg(DNSSRequest req) {
		MsgHeader header = createHeader(req.getAuthID(), req.getOperID(), req.getAction());
		String[] names = req.getParamNames();
		return new ClientMsg(header, names, req.getParamsValue(names));
	}

	public static ReturnClientMsg createReturnClientMsg(DNSSResponse resp) {
		MsgHeader header = createHeader(resp.getAuthID(), resp.getOperID(), resp.getAction());
		String[] names = resp.getParamNames();
		// Result and reason go through unguarded.
		return new ReturnClientMsg(header, resp.getResult(), resp.getReason(), names,
				resp.getParamsValue(names));
	}

	public static DNSSResponse createDNSSResponse(ReturnClientMsg retMsg) {
		DNSSResponse resp = new DNSSResponse(retMsg.header.authID, retMsg.header.operID,
				retMsg.header.action);
		resp.setResult(retMsg.result);
		resp.setReason(retMsg.reason);
		resp.setParamsValue(retMsg.paramList, retMsg.valueList);
		return resp;
	}

	public static NotifyMsg createNotifyMsg(DNSSNotification ntfy) {
		String[] names = ntfy.getParamNames();
		// A notification has no header, so only its type needs the null guard.
		return new NotifyMsg(nonNull(ntfy.getType()), names, ntfy.getParamsValue(names));
	}

	private static MsgHeader createHeader(String authID, String operID, String action) {
		return new MsgHeader(nonNull(authID), nonNull(operID), nonNull(action));
	}

	private static String nonNull(String text) {
		return text == null ? "" : text;
	}
}
