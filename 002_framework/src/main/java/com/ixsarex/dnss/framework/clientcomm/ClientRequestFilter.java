package com.ixsarex.dnss.framework.clientcomm;

import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.biz.DNSSResponse;

public interface ClientRequestFilter 
{
	public boolean filterSyncRequest(DNSSRequest req, DNSSResponse resp); 
	
	public boolean filterAsyncRequest(DNSSRequest req); 
	
	public String getName();
}
