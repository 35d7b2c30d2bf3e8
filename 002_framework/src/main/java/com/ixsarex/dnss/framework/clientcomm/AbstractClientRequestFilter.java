package com.ixsarex.dnss.framework.clientcomm;

public abstract class AbstractClientRequestFilter 
	implements ClientRequestFilter 
{
	public AbstractClientRequestFilter() 
	{
		ClientRequestFilterChain.getInstance().add(this);
	}
}
