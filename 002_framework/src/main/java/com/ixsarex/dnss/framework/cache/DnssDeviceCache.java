/*
 * Process-wide index of devices. The main cache holds devices that have an ID and a serial number,
 * under three keys: ID, serial number, and an upper-cased tag*noInfo key. The sub cache holds
 * devices that have a tag and noInfo but need no serial number, under ID and tag*noInfo only.
 * Lookups by ID or tag fall back from the main cache to the sub cache, while serial-number
 * lookups, the size and the device collection cover the main cache only.
 */
package com.ixsarex.dnss.framework.cache;

import EDU.oswego.cs.dl.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DnssDeviceCache
{
     
    private static DnssDeviceCache instance = new DnssDeviceCache();
    private ConcurrentHashMap cacheByID = new ConcurrentHashMap();
    private ConcurrentHashMap cacheBySN = new ConcurrentHashMap();
    private ConcurrentHashMap cacheByTagAndNoInfo = new ConcurrentHashMap();
    
    private ConcurrentHashMap subCacheByID = new ConcurrentHashMap();
    /**
     * Set by InitDnssCache.init; getServerNodeByDeviceSN needs it for any serial number not in the
     * main cache.
     */
    private ServerNodeCache serverNodeCache = null;
    
    private ConcurrentHashMap subCacheByTagAndNoInfo = new ConcurrentHashMap();
    
    private DnssDeviceCache(){}
    
    public static DnssDeviceCache   getInstance()
    {
        return instance;
    }
    
    /**
     * Adding a device with an existing ID, serial number or tag key replaces that map's entry. An
     * ID of 0 or an empty serial number is rejected.
     */
    public void add(Device device) throws Exception
    {
        if(device.deviceID!=0L&&!device.deviceSN.equals(""))
        {
            String keyID = String.valueOf(device.deviceID);
            String keySN = String.valueOf(device.deviceSN);
            cacheByID.put(keyID,device);
            cacheBySN.put(keySN,device);
            String tagAndNoKey = getDeviceTagAndNokey(device);
            cacheByTagAndNoInfo.put(tagAndNoKey,device);
        }else
        {
            throw new Exception(" deviceID or deviceSn is null.");
        }
    }
    /**
     * Sub-cache entries need an ID, a tag and a noInfo, but no serial number.
     */
    public void add2SubCache(Device device) throws Exception
    {
        if(device.deviceID==0L)
        {
            throw new Exception(" deviceID is null.");
        }
        if(!device.deviceTag.equals("")&& !device.deviceNoInfo.equals(""))
        {
            String keyID = String.valueOf(device.deviceID);
            subCacheByID.put(keyID, device);
            subCacheByTagAndNoInfo.put(getDeviceTagAndNokey(device), device);
        }else
        {
            throw new Exception(" deviceTAG or deviceNoInfo is null.");
        }
    }
    
    /**
     * A device found in the main cache also loses its serial-number entry; otherwise the sub cache
     * is tried. The tag key is then removed from the main map in both cases. An unknown ID yields
     * null, and only the empty key is removed.
     */
    public Device removeByID(String keyID)
    {
        Device device = (Device)cacheByID.remove(keyID);
        if(device!=null)
        {
            String keySN = device.deviceSN;
            cacheBySN.remove(keySN);
        }else
        {
            device = (Device)subCacheByID.remove(keyID);
            subCacheByTagAndNoInfo.remove(getDeviceTagAndNokey(device));
        }
        cacheByTagAndNoInfo.remove(getDeviceTagAndNokey(device));
        return device;
    }
    
    /**
     * Covers the main cache only, so for a sub-cache device nothing is found here and null is
     * returned.
     */
    public Device removeBySN(String keySN)
    {
        Device device = (Device)cacheBySN.remove(keySN);
        
        if(device!=null)
        {
            String keyID = String.valueOf(device.deviceID);
            cacheByID.remove(keyID);
        }
        cacheByTagAndNoInfo.remove(getDeviceTagAndNokey(device));
        return device;
    }
    
    public Device getByID(String keyID)
    {
        Device device = null;
        device = (Device)cacheByID.get(keyID);
        if(device==null)
        {
            device = (Device)subCacheByID.get(keyID);
        }
        return device;
    }
    
    public Device getBySN(String keySN)
    {
        Device device = null;
        device = (Device)cacheBySN.get(keySN);
        return device;
    }
        
    public Device getByTagAndNo(String deviceTag, String deviceNoInfo)
    {
        Device device = null;
        String tagNoKey = getDeviceTagAndNokey(deviceTag,deviceNoInfo);
        device = (Device)cacheByTagAndNoInfo.get(tagNoKey);
        if(device==null)
        {
            device = (Device) subCacheByTagAndNoInfo.get(tagNoKey);
        }
        return device;
    }
    
    public boolean existByID(String keyID)
    {
        boolean isExist = false;
        isExist = cacheByID.containsKey(keyID);
        if(!isExist)
        {
            isExist = subCacheByID.containsKey(keyID);
        }
        return isExist;
    }

    public boolean existBySN(String keySN)
    {
        boolean isExist = false;
        isExist = cacheBySN.containsKey(keySN);
        return isExist;
    }
    
    /**
     * Checks the upper-cased tag*noInfo key, and only in the main cache.
     */
    public boolean existBySN(String deviceTag, String deviceNoInfo)
    {
        boolean isExist = false;
        String tagNoKey = getDeviceTagAndNokey(deviceTag,deviceNoInfo);
        isExist = cacheByTagAndNoInfo.containsKey(tagNoKey);
        return isExist;
    }
    /**
     * Empties both caches, so lookups find nothing until devices are added again.
     */
    public void clear()
    {
        cacheByID.clear();
        cacheBySN.clear();
        subCacheByID.clear();
        subCacheByTagAndNoInfo.clear();
        cacheByTagAndNoInfo.clear();
    }
    
    public int getCacheSize()
    {
        return cacheByID.size();
    }
    public int getSubCacheSize()
    {
        return subCacheByID.size();
    }
    
    /**
     * Live view of the main cache's values, which changes as devices are added or removed.
     */
    public Collection getCacheDevice()
    {
        return cacheByID.values();
    }
    
    /**
     * A device not cached under this ID counts as online.
     */
    public boolean isDeviceOnline( long deviceID )
    {
        boolean ret = true;
        Device device = getByID(String.valueOf(deviceID));
        if(device!=null)
        {
            ret = device.isOnline;
        }
        return ret;
    }
    
    public String[] getAllDeviceInfo()
    {
        // a copy, so that a device added meanwhile does not overrun the array
        Collection devices = new ArrayList(getCacheDevice());
        String[] deviceInfo = new String[devices.size()];
        int index = 0;
        Iterator iter = devices.iterator();
        while(iter.hasNext())
        {
            Device device = (Device)iter.next();
            deviceInfo[index++] = device.toString();
        }
        return deviceInfo;
    }
    
    private String getDeviceTagAndNokey(Device device)
    {
        if(device!=null)
        {
            return getDeviceTagAndNokey(device.deviceTag,device.deviceNoInfo);
        }
        return "";
    }
    
    /**
     * Upper-casing makes lookups case-insensitive, e.g. tag "bts" and noInfo "12a" give "BTS*12A".
     * A null part gives the empty key.
     */
    private String getDeviceTagAndNokey(String deviceTag, String deviceNoInfo)
    {
        if(deviceTag==null||deviceNoInfo==null)
        {
            return "";
        }
        String tagAndNoKey = deviceTag.toUpperCase()+"*"+deviceNoInfo.toUpperCase();
        return tagAndNoKey;
    }
    
	/**
	 * Uses the cached device's serverNode as text, e.g. 3 gives "3". Any other serial number is
	 * passed to the ServerNodeCache.
	 */
	public String getServerNodeByDeviceSN(String deviceSn)
	{
		String serverNode = "";
		if(cacheBySN.containsKey(deviceSn)) {
			serverNode =
			 String.valueOf(((Device)cacheBySN.get(deviceSn)).serverNode);
		} else {
			serverNode = serverNodeCache.getServerNodeByDeviceSN(deviceSn);
		}

		return serverNode;
	}
	
	public void setServerNodeCache(ServerNodeCache serverNodeCache)
	{
		this.serverNodeCache = serverNodeCache;
	}
}
