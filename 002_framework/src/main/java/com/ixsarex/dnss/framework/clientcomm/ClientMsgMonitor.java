package com.ixsarex.dnss.framework.clientcomm;

import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.biz.DNSSResponse;

public interface ClientMsgMonitor
{
	public void monitorSyncRequest(DNSSRequest req, DNSSResponse resp);
	
	public void monitorAsyncRequest(DNSSRequest req); 
	
	public String getName();
}
