/*
 * Keeps, for each key, a list of auth IDs without duplicates. A key is either any object or a
 * string built as deviceNoInfo*operationType*notifyType. Registering creates the list on first
 * use, and removing a key returns its IDs to the caller.
 */
package com.ixsarex.dnss.framework.cache;

import java.util.Hashtable;
import java.util.Vector;

public class AutherIDRegister
{
	private Hashtable monitorList = null;
	private static AutherIDRegister instance = null;
	private AutherIDRegister()
	{
	    monitorList = new Hashtable();
	}
	public static AutherIDRegister getInstance()
	{
	    if(instance==null)
	    {
	        instance = new AutherIDRegister();
	    }
	    return instance;
	}
	
	/**
	 * Synchronized so that two first registrations for one key cannot each create a list and lose
	 * an ID.
	 */
	public synchronized void register(Object deviceNoInfo, String authID)
	{
		Vector authIDVector = (Vector)monitorList.get(deviceNoInfo);
		if(authIDVector==null)
		{
			authIDVector = new Vector();
			monitorList.put(deviceNoInfo, authIDVector);
		}
		synchronized(authIDVector)
		{
			if(!authIDVector.contains(authID))
			{
				authIDVector.add(authID);
			}
		}
	}
	
	public void register(String deviceNoInfo, String operationType, String notifyType, String authID)
	{
	    String key = deviceNoInfo + "*" + operationType + "*" + notifyType;
	    register(key,authID);
	}
	
	public void remove(Object deviceNoInfo, String authID)
	{
		Vector authIDVector = (Vector)monitorList.get(deviceNoInfo);
		if(authIDVector!=null)
		{
			synchronized(authIDVector)
			{
				authIDVector.remove(authID);
			}
		}
	}
	/**
	 * Drops the whole key. It returns {"all"} when nothing was registered under the key, and
	 * otherwise the registered IDs in the order they were added.
	 */
	public String[] remove(Object deviceNoInfo)
	{
		Vector authIDVector = null;
		authIDVector = (Vector)monitorList.remove(deviceNoInfo);
		String[] ret = {"all"};
		if(authIDVector!=null)
		{
			synchronized(authIDVector)
			{
				ret = (String[])authIDVector.toArray(new String[0]);
			}
		}
		return ret;
	}
	
	public String[] remove(String deviceNoInfo, String operationType, String notifyType)
	{
	    String key = deviceNoInfo + "*" + operationType + "*" + notifyType;
	    return remove(key);
	}
}
