package com.ixsarex.dnss.framework.clientcomm;

import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.biz.NotifyHelper;

import org.apache.log4j.Logger;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNotifyChannelAdmin.EventChannel;
import org.omg.PortableServer.POA;

public class CorbaSupport 
{
    public static final String CORBA_NAME_SERVER_NODE = "serverNode";
    private static final String dnssContextName = "dnssClient";
    private final Logger log = Logger.getLogger(CorbaSupport.class);

    public void init() throws Exception 
    {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        serviceLocator.init();
                
        ORB orb = serviceLocator.getORB();
        NamingContextExt rootNamingContext = serviceLocator.getRootNamingContext();
        POA poa = serviceLocator.getPOA();
        EventChannel channel = serviceLocator.getChannel();

        org.omg.CORBA.Object obj = null;
        obj = poa.servant_to_reference(new ServerNodeImpl(new ServerNodeDelegate(DNSSConfig.getInstance().getResourceBundle())));

        String serverNodeName = "serverNode." + DNSSConfig.getInstance().getLocalServerNode();
        rootNamingContext.rebind(rootNamingContext.to_name(serverNodeName), obj);

        //初始化并连接Notify
        NotifyHelper notifyHelper = NotifyHelper.getInstance();
        notifyHelper.setChannel(channel);
        notifyHelper.setORB(orb);
        notifyHelper.connect();


        NamingContext dnssClientContext = null;
        try {
            dnssClientContext = NamingContextExtHelper.narrow(rootNamingContext.resolve_str(dnssContextName));
        } catch (NotFound ex) {
            log.debug("", ex);
        }

        if (dnssClientContext == null) {
            try {
                dnssClientContext = rootNamingContext.bind_new_context(rootNamingContext.to_name(dnssContextName));
            } catch (AlreadyBound ex) {
                log.debug("dnssContextName already bound.", ex);
                dnssClientContext = NamingContextExtHelper.narrow(rootNamingContext.resolve_str(dnssContextName));
            }
        }

        org.omg.CORBA.Object commClientObj = poa.servant_to_reference(new CommClientImpl());
        dnssClientContext.rebind(rootNamingContext.to_name(DNSSConfig.getInstance().getLocalServerNode()), commClientObj);
    }
}
