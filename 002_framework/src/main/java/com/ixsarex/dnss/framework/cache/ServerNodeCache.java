/*
 * Looks up a device's server node, as text, by serial number or by ID.
 */
package com.ixsarex.dnss.framework.cache;

public interface ServerNodeCache
{
    public String getServerNodeByDeviceSN(String deviceSN);
    public String getServerNodeByDeviceID(String deviceID);
}
