package com.ixsarex.dnss.framework.clientcomm;

import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.biz.DNSSResponse;
import com.ixsarex.dnss.framework.biz.DebugHelper;

public class ClientMsgFileLogger 
	extends AbstractClientMsgMonitor 
{
	public ClientMsgFileLogger() 
	{
		
	}
	
	
	public void monitorSyncRequest(DNSSRequest req, DNSSResponse resp) 
	{
		String operID = req.getOperID();
		String action = req.getAction();
		
                //登录请求
		if( operID.equalsIgnoreCase("000010") && action.equalsIgnoreCase("0") )
                {
			return;
                }
                //修改密码
                if( operID.equalsIgnoreCase("130003") && action.equalsIgnoreCase("1") )
                {
                        return;
                }
                //定期更改密码
                if( operID.equalsIgnoreCase("130006") && action.equalsIgnoreCase("1") )
                {
                        return;
                }
			
		DebugHelper.getInstance().print(req);
		DebugHelper.getInstance().print(resp);	
	}
	
	public void monitorAsyncRequest(DNSSRequest req)
	{
		String operID = req.getOperID();
		String action = req.getAction();
		
                //登录请求
		if( operID.equalsIgnoreCase("000010") && action.equalsIgnoreCase("0") )
                {
			return;
                }
                //修改密码
                if( operID.equalsIgnoreCase("130003") && action.equalsIgnoreCase("1") )
                {
                        return;
                }
                //periodic password change
                if( operID.equalsIgnoreCase("130006") && action.equalsIgnoreCase("1") )
                {
                        return;
                }
			
		DebugHelper.getInstance().print(req);	
	}
	
	public String getName()
	{
		return ClientMsgFileLogger.class.getName();
	}
}
