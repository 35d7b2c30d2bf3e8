/*
 * Carries the state of one request through a chain of actions: a map from names to String arrays
 * for request and result values, plus typed fields for the client request and response, the
 * message sent to and received from the network element, the factory and proxy used to send it,
 * and a success flag with an error message. Actions read the flag first and skip their work once
 * an earlier step has cleared it, so the flag and the error message are shared by every step.
 */
package com.ixsarex.dnss.framework.msgmode;

import com.ixsarex.dnss.framework.biz.AbstractReason;
import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.biz.DNSSResponse;
import com.ixsarex.dnss.framework.biz.SendMsgProxy;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.MsgToNeFactory;
import com.ixsarex.dnss.framework.necomm.NEMessage;

import java.util.HashMap;

public class TaskContext extends HashMap {

    private DNSSRequest req;

    private DNSSResponse resp;

    private SendMsgProxy sendMsgProxy;

    /**
     * Starts true, so a fresh context counts as successful until a step calls setSucceed(false).
     */
    private boolean result = true;

    private String errorMsg;

    private AbstractReason reasonConvert;
    
    private NEMessage msgToNe;

    private NEMessage msgFromNe;

    private MsgToNeFactory msgToNeFactory;
    
    private boolean deviceQueryFlag=false;

    public boolean isQuery(){
    	return deviceQueryFlag;
    }
    
    public void setQueryFlag(boolean queryFlag){
    	this.deviceQueryFlag=queryFlag;
    }
    
    public boolean succeed() {
        return result;
    }

    public void setSucceed(boolean result) {
        this.result = result;
    }

    public AbstractReason getReasonConvert() {
        return reasonConvert;
    }

    public void setErrorConvert(AbstractReason reasonConvert) {
        this.reasonConvert = reasonConvert;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setMsgToNeFactory(MsgToNeFactory msgToNeFactory) {
        this.msgToNeFactory = msgToNeFactory;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public MsgToNeFactory getMsgToNeFactory() {
        return msgToNeFactory;
    }

    public TaskContext() {
    }

    public TaskContext(DNSSRequest req, DNSSResponse resp) {
        this.req = req;
        this.resp = resp;
    }

    public void setSendMsgProxy(SendMsgProxy sendMsgProxy) {
        this.sendMsgProxy = sendMsgProxy;
    }

    public SendMsgProxy getSendMsgProxy() {
        return sendMsgProxy;
    }
    
    public void setMsgFromNe(NEMessage neMessage){
    	msgFromNe=neMessage;  
    }
    
    public NEMessage getMsgFromNe(){
    	return msgFromNe;    
    }
    
    public void setMsgToNe(NEMessage neMsgToNe){
    	this.msgToNe=neMsgToNe;
    }
    
    public NEMessage getMsgToNe(){
    	return msgToNe;
    }
    
    public void setDnssRequest(DNSSRequest req) {
        this.req = req;
    }

    public DNSSRequest getDnssRequest() {
        return req;
    }

    public void setDnssResponse(DNSSResponse resp) {
        this.resp = resp;
    }

    public DNSSResponse getDnssResponse() {
        return resp;
    }

    /**
     * Every map value is expected to be a String[]; a missing name yields an empty array rather
     * than null.
     */
    public String[] getValues(String name) {
        String[] result = (String[]) super.get(name);
        return result == null ? new String[0] : result;
    }

    /**
     * Returns the first element, or "" when the name is missing or maps to an empty array; e.g.
     * after putValues("ids", {"7","8"}) it returns "7".
     */
    public String getValue(String name) {
        String[] valueArray = (String[]) super.get(name);
        if (valueArray == null || valueArray.length == 0)
            return "";
        return valueArray[0];
    }

    public void putValue(String name, String value) {
        // A null value is stored as an empty array, so getValue then returns "" and getValues a
        // zero-length array.
        String[] valueArray = (value == null) ? new String[0] : new String[]{value};
        super.put(name, valueArray);
    }

    public void putValues(String name, String[] value) {
        String[] v = (value == null) ? new String[0] : value;
        super.put(name, v);
    }

}
