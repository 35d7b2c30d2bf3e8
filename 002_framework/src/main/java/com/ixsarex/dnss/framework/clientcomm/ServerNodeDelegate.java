package com.ixsarex.dnss.framework.clientcomm;

import com.ixsarex.dnss.common.util.DNSSMsgUtil;
import com.ixsarex.dnss.corba.ClientMsg;
import com.ixsarex.dnss.corba.RequestException;
import com.ixsarex.dnss.corba.ReturnClientMsgHolder;
import com.ixsarex.dnss.corba.ServerContext;
import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.biz.DNSSResponse;
import com.ixsarex.dnss.framework.biz.MainControl;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ServerNodeDelegate 
{
	private static final String EXCEPTION = "PROCESS_EXCEPTION";
	private final Logger log = Logger.getLogger(ServerNodeDelegate.class);	
	private ResourceBundle resourceBundle;

	public ServerNodeDelegate(ResourceBundle resourceBundle) 
	{
		this.resourceBundle = resourceBundle;
	}
	
	public void process(ServerContext serverContext, ClientMsg pkgIn, ReturnClientMsgHolder pkgOut) throws RequestException 
	{
	    DNSSRequest req = DNSSMsgUtil.createDNSSRequest(pkgIn);
		int attrNum = 0;
		if(serverContext.nameList != null)
		{
			attrNum = serverContext.nameList.length;
	    }
		
		for(int i=0; i<attrNum; i++) 
		{
			String[] values = serverContext.valueList[i];
			if(values.length == 1) 
			{
			    req.setAttribute(serverContext.nameList[i], serverContext.valueList[i][0]);
			}
			else if(values.length > 1)
			{
			    req.setAttribute(serverContext.nameList[i], serverContext.valueList[i]);
			}
		 }
		      
		 DNSSResponse resp = new DNSSResponse();
                 resp.setHeader(req.getAuthID(), req.getOperID(), req.getAction());
		 MainControl.getInstance().clientProcess(req, resp);
				
		 pkgOut.value = DNSSMsgUtil.createReturnClientMsg(resp);
	}	
}
