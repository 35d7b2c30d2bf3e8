package com.ixsarex.dnss.framework.clientcomm;

import com.ixsarex.dnss.corba.ClientMsg;
import com.ixsarex.dnss.corba.RequestException;
import com.ixsarex.dnss.corba.ReturnClientMsgHolder;
import com.ixsarex.dnss.corba.ServerContext;
import com.ixsarex.dnss.corba.BSCOperationPOA;

public class ServerNodeImpl extends BSCOperationPOA 
{
	private ServerNodeDelegate delegate;
     
	public ServerNodeImpl(ServerNodeDelegate delegate) 
    {
        this.delegate = delegate;
    }

	public void send_r_i(ServerContext serverContext, ClientMsg pkgIn, ReturnClientMsgHolder pkgOut) throws RequestException 
	{
	    this.delegate.process(serverContext, pkgIn, pkgOut);	
	}

	public void send_r(ServerContext serverContext, ClientMsg pkgIn) throws RequestException 
	{
	    ReturnClientMsgHolder pkgOut = new ReturnClientMsgHolder();
	    this.send_r_i(serverContext, pkgIn, pkgOut);	
	}
}
