package com.ixsarex.dnss.framework.clientcomm;

import com.ixsarex.dnss.common.util.DNSSMsgUtil;
import com.ixsarex.dnss.corba.ClientMsg;
import com.ixsarex.dnss.corba.CommClientPOA;
import com.ixsarex.dnss.corba.MsgHeader;
import com.ixsarex.dnss.corba.RequestException;
import com.ixsarex.dnss.corba.ReturnClientMsg;
import com.ixsarex.dnss.corba.ReturnClientMsgHolder;
import com.ixsarex.dnss.corba.ServerContext;
import com.ixsarex.dnss.corba.BSCOperation;
import com.ixsarex.dnss.corba.BSCOperationHelper;
import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.biz.DNSSResponse;
import com.ixsarex.dnss.framework.biz.MainControl;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * 具体ORB类
 */
public class CommClientImpl extends CommClientPOA 
{
	
	private final Logger log = Logger.getLogger(CommClientImpl.class);
	
	/** 路由出错时，返回的错误信息模板 */
	private String ERROR_ROUTE_SERVER_UNSTART = "server unstarted";
	
        private ClientRequestFilterChain clientRequestFilterChain = ClientRequestFilterChain.getInstance();
        private ClientMsgMonitorChain clientMsgMonitorChain = ClientMsgMonitorChain.getInstance();


	public CommClientImpl() 
	{
		try 
		{
			ERROR_ROUTE_SERVER_UNSTART = DNSSConfig.getInstance().getResourceBundle().getString("ROUTE_SERVER_UNSTART");
		} 
		catch (Exception ex) 
		{
			log.error("", ex);
			ex.printStackTrace();
		}
	}
 
    
	/**
     * 不支持该调用，直接抛出异常
     */
    public void send(ClientMsg pkgIn) throws RequestException
    {
        throw new RequestException("Unsupported invoke!");
    }


	public void send_r(ClientMsg pkgIn) throws RequestException 
	{
		DNSSRequest req = DNSSMsgUtil.createDNSSRequest(pkgIn);		
                DNSSRequest reqCopy = DNSSMsgUtil.createDNSSRequest(pkgIn);
		boolean goOn = clientRequestFilterChain.filterUnsyncRequest(req);		
		if(goOn)
		{
            req.setAttribute("ClientMsg", pkgIn);
            routeMsg(req, "send_r");
		}
        reqCopy.setParamValue("DEVICE_SN", req.getParamValue("DEVICE_SN"));
        reqCopy.setParamValue("DEVICE_ID", req.getParamValue("DEVICE_ID"));
        clientMsgMonitorChain.monitorUnsyncRequest(reqCopy);                
	}


	public void send_r_i(ClientMsg pkgIn, ReturnClientMsgHolder pkgOut) throws RequestException 
	{
		DNSSRequest req = DNSSMsgUtil.createDNSSRequest(pkgIn);
                DNSSRequest reqCopy = DNSSMsgUtil.createDNSSRequest(pkgIn);
		DNSSResponse resp = new DNSSResponse();

                resp.setHeader(req.getAuthID(), req.getOperID(), req.getAction());
		boolean goOn = clientRequestFilterChain.filterSyncRequest(req, resp);
		ReturnClientMsg retMsg = null;
		if(goOn)
		{
            req.setAttribute("ClientMsg", pkgIn);
			retMsg = routeMsg(req, "send_r_i");
			retMsg.header = new MsgHeader(req.getAuthID(), req.getOperID(), req.getAction());
			pkgOut.value = retMsg;
		} 
		else 
		{
            retMsg = DNSSMsgUtil.createReturnClientMsg(resp);
            pkgOut.value = retMsg;
		}
                
                resp.clearAllParams();
                resp.setParamsValue(retMsg.paramList, retMsg.valueList);
                resp.setResult(retMsg.result);
                resp.setReason(retMsg.reason);
                reqCopy.setParamValue("DEVICE_SN", req.getParamValue("DEVICE_SN"));
                reqCopy.setParamValue("DEVICE_ID", req.getParamValue("DEVICE_ID"));
                clientMsgMonitorChain.monitorSyncRequest(reqCopy, resp);

	}
	

    private ReturnClientMsg routeMsg(DNSSRequest req, String reqType)
        {
            ReturnClientMsg retMsg = null;
                
            DNSSResponse resp = new DNSSResponse();
            resp.setHeader(req.getAuthID(), req.getOperID(), req.getAction());
            String serverNode = MainControl.getInstance().clientProcess(req, resp);
            if(serverNode == null)
            {
                retMsg = DNSSMsgUtil.createReturnClientMsg(resp);
            }
            else if(serverNode.length() == 0)
            {   
                resp.setResult("1");
                resp.setReason("Server Node Error!");
                retMsg = DNSSMsgUtil.createReturnClientMsg(resp);                        
            }
            else
            {                
                retMsg = continueRoute(req, reqType, serverNode);

            }
                                                    
            return retMsg;
        }

	private ReturnClientMsg continueRoute(DNSSRequest req, String reqType, String destServerNode) 
	{
        ClientMsg clientMsg = (ClientMsg) req.getAttribute("ClientMsg");
        ReturnClientMsgHolder retMsgHolder = new ReturnClientMsgHolder();
                
		if (clientMsg == null) 
		{
            clientMsg = DNSSMsgUtil.createClientMsg(req);
		}

		ServerContext serverContext = new ServerContext();
		//将请求中的特殊属性加到serverContext中,传给目标服务器
		//注意value要保证不设置null
                String username = (String)req.getAttribute("USERNAME");
                String roleName = (String)req.getAttribute("ROLE_NAME");
                serverContext.nameList = new String[0];
                serverContext.valueList = new String[0][0];
                if((username != null) && (roleName != null))
                {                    
                    serverContext.nameList = new String[] {"USERNAME", "ROLE_NAME"};
                    serverContext.valueList = new String[2][];
                    serverContext.valueList[0] = new String[] { username };
                    serverContext.valueList[1] = new String[] { roleName }; 
                }

                
                String serviceName = "serverNode." + destServerNode;
                org.omg.CORBA.Object obj = 
                ServiceLocator.getInstance().getCorbaObject(serviceName);
            try 
            {
                BSCOperation serverNode = BSCOperationHelper.narrow(obj); 
                if( reqType.equalsIgnoreCase("send_r_i") )
                {
                    serverNode.send_r_i(serverContext, clientMsg, retMsgHolder);
                } 
                else if (reqType.equalsIgnoreCase("send_r") ) 
                {
                    serverNode.send_r(serverContext, clientMsg);
                }
            }
            catch(Exception ex)
            {
                DNSSResponse resp = new DNSSResponse();
                resp.setHeader(req.getAuthID(), req.getOperID(), req.getAction());
                resp.setResult("1");
                resp.setReason(MessageFormat.format(ERROR_ROUTE_SERVER_UNSTART, destServerNode));
                retMsgHolder.value = DNSSMsgUtil.createReturnClientMsg(resp);
            }

            return retMsgHolder.value;  
	}	
}
