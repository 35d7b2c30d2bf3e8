/*
 * Creates the channel object for a module under a parent module by loading a class by name and
 * calling its no-argument constructor. makeNEChannelByTag first looks in a registry filled by
 * registerNeChannelbyTag, keyed parentTag*moduleTag. If nothing is registered, it falls back to
 * the fixed table in sagMakeNEChannelByTag, so a registered name overrides the built-in choice for
 * that pair.
 */
package com.ixsarex.dnss.framework.cache;

import com.ixsarex.dnss.framework.biz.AbstractNEChannel;

import java.util.Hashtable;

public class DnssDeviceModuleFactory 
{
    private static DnssDeviceModuleFactory instance = new DnssDeviceModuleFactory();
    /**
     * Maps parentTag*moduleTag keys to class names; a Hashtable lets registration and lookup run
     * on different threads.
     */
    private Hashtable channelTable = new Hashtable();
    
    private DnssDeviceModuleFactory(){}
    public static DnssDeviceModuleFactory getInstance()
    {
        return instance;
    }
    /**
     * Parent tags 200 and 900 each map modules 300, 400 and 600 to a class. Parent H00 maps module
     * 300, and parent 400 maps module 500. An unknown parent throws, but a known parent with an
     * unlisted module returns null, e.g. parent 200 with module 500.
     */
    public AbstractNEChannel sagMakeNEChannelByTag(String moduleTag, String parenetMoudleTag)
    throws Exception
    {
        AbstractNEChannel neChannel = null;
        if(("200").equals(parenetMoudleTag))
        {
            if(("300").equals(moduleTag)) {
                neChannel = (AbstractNEChannel) Class.forName("com.ixsarex.dnss.bts.necomm.BscToBtsNeChannel")
                        .newInstance();
            } else if(("400").equals(moduleTag))
            {
                neChannel = (AbstractNEChannel) Class.forName("com.ixsarex.dnss.dbc.necomm.BscToDbcNeChannel")
                        .newInstance();
            } else if(("600").equals(moduleTag))
            {
                neChannel = (AbstractNEChannel) Class.forName("com.ixsarex.dnss.rpt.necomm.BscToRptNeChannel")
                        .newInstance();
            }
        } else if(("900").equals(parenetMoudleTag))
        {
            if(("300").equals(moduleTag)) {
                neChannel = (AbstractNEChannel) Class.forName("com.ixsarex.dnss.bts.necomm.EbscToBtsNeChannel")
                        .newInstance();
            } else if(("400").equals(moduleTag))
            {
                neChannel = (AbstractNEChannel) Class.forName("com.ixsarex.dnss.dbc.necomm.EbscToDbcNeChannel")
                        .newInstance();
            } else if(("600").equals(moduleTag))
            {
                neChannel = (AbstractNEChannel) Class.forName("com.ixsarex.dnss.rpt.necomm.EbscToRptNeChannel")
                        .newInstance();
            }
        } else if(("H00").equals(parenetMoudleTag))
        {
        	if(("300").equals(moduleTag)) {
        		neChannel = (AbstractNEChannel) Class.forName("com.ixsarex.dnss.bts.necomm.Comsag2BtsNeChannel")
                        .newInstance();
        	}
        } else if(("400").equals(parenetMoudleTag))
        {
            if(("500").equals(moduleTag)) {
                neChannel = (AbstractNEChannel) Class.forName("com.ixsarex.dnss.dbt.necomm.DbcToDbtNeChannel")
                        .newInstance();
            } 
        }
        else {
            throw new Exception("No nechannel can make by wrong moduleTag!");
        }
        
        return neChannel;
    }

    
    /**
     * Errors from Class.forName and newInstance reach the caller, and every call makes a new
     * instance.
     */
    public AbstractNEChannel makeNEChannelByTag(String moduleTag, String parenetMoudleTag)
        		throws Exception
        {
        	String regKey = makeRegKey(moduleTag, parenetMoudleTag);
        	String neChannelName = (String) channelTable.get(regKey);
        	if(neChannelName == null) {  
        		return sagMakeNEChannelByTag( moduleTag,  parenetMoudleTag);
        	}
            AbstractNEChannel neChannel = (AbstractNEChannel) Class.forName(neChannelName)
            		.newInstance();
            return neChannel;
        }
    /**
     * A later registration for the same pair replaces the earlier class name.
     */
    public void registerNeChannelbyTag(String moduleTag, String parenetMoudleTag,
    		String neChannelName)
    {
    	String regKey = makeRegKey(moduleTag, parenetMoudleTag);
    	channelTable.put(regKey, neChannelName);
    }
    
    /**
     * The parent comes first, e.g. module 300 under parent 200 gives "200*300".
     */
    private String makeRegKey(String moduleTag, String parenetMoudleTag)
    {
    	return parenetMoudleTag + "*" + moduleTag;
    }
}
