/*
 * Mutable record of one cached device, read and written through public fields by the cache, the
 * loader and the heartbeat.
 */
package com.ixsarex.dnss.framework.cache;

public class Device
{
    public long deviceID = 0L;
    public String deviceTag = "";
    public String deviceNoInfo = "";
    public String deviceType = "";
    public String deviceName = "";
    public String deviceSN = "";
    /**
     * Has no default, yet toString and the heartbeat read its length, so it must be set before
     * either runs.
     */
    public String[] zoneNo;
    public boolean isOnline = true;
    public int deviceStatus = 0;
    public int serverNode = 0;
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("deviceID=").append(deviceID).append(";deviceSN=").append(deviceSN)
        				.append(";deviceName=").append(deviceName)
        				.append(";deviceTag=").append(deviceTag).append(";deviceNoInfo=").append(deviceNoInfo)
        				.append(";deviceType=").append(deviceType)
        				.append(";deviceStatus="). append(deviceStatus)
        				.append(";isOnline=").append(isOnline).append(";serverNode=").append(serverNode)
        				.append(";zoneNo=");
        // Zones follow with a trailing comma, e.g. {"z1","z2"} gives "zoneNo=z1,z2,".
        for(int i=0; i<zoneNo.length;i++)
        {
            buf.append(zoneNo[i]).append(',');
        }
        return buf.toString();
    }
}
