package com.ixsarex.dnss.framework.clientcomm;

public abstract class AbstractClientMsgMonitor 
	implements ClientMsgMonitor 
{

	public AbstractClientMsgMonitor() 
	{
		ClientMsgMonitorChain.getInstance().add(this);
	}
}
