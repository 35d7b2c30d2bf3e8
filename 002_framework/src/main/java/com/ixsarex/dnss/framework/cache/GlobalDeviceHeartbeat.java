/*
 * Periodically broadcasts the state of every device in the main device cache. init schedules a
 * task on the shared DnssCacheScanner timer. Each run flattens the cached devices into four
 * parallel arrays, one entry per device zone, and sends them in one notification to all targets.
 */
package com.ixsarex.dnss.framework.cache;

import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.biz.DNSSNotification;
import com.ixsarex.dnss.framework.biz.NotifyHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class GlobalDeviceHeartbeat
{
    private static Logger log = Logger.getLogger(GlobalDeviceHeartbeat.class);

    private static DnssCacheScanner scaner = null;

    private static int HEARTBEAT_SCAN_INTERVAL = 10000;

    private DnssDeviceCache cache = null;

    private static String[] paramNames = { "DEVICE_NOINFO", "DEVICE_TAG",
            "ZONE_NO", "STATUS" };
    private static String HEARBEAT_TYPE = "Dnss3000deviceHeartbeat";

    /**
     * The interval comes from dnss.heartbeat.interval, and the first run follows after 10 ms. Each
     * call schedules one more task, so calling it twice sends two heartbeats per interval.
     */
    public synchronized void init() throws Exception
    {
        this.cache = DnssDeviceCache.getInstance();
        HEARTBEAT_SCAN_INTERVAL = DNSSConfig.getInstance().getIntValue(
                "dnss.heartbeat.interval");
        ScanTask scanTask = new ScanTask();
        scaner = DnssCacheScanner.getInstance();
        scaner.addScanTask(scanTask, 10, HEARTBEAT_SCAN_INTERVAL);
    }

    private class ScanTask extends TimerTask
    {
        public void run()
        {
            Collection cacheDevices = cache.getCacheDevice();
            Iterator iterator = cacheDevices.iterator();

            List noList = new ArrayList();
            List tagList = new ArrayList();
            List statusList = new ArrayList();
            List zonenoList = new ArrayList();
            while (iterator.hasNext())
            {
                Device device = (Device) iterator.next();

                String[] zoneno = device.zoneNo;
                String noinfo = device.deviceNoInfo;
                String tag = device.deviceTag;
                String status = "";
                // An offline device reports 200 in place of its deviceStatus.
                if (device.isOnline)
                {
                    status = String.valueOf(device.deviceStatus);
                } else
                {
                    status = "200";
                }

                // A device appears once per zone, so index i of all four arrays describes one
                // device-zone pair. For example, zones {z1,z2} add two entries with the same
                // noInfo, tag and status.
                for (int i = 0; i < zoneno.length; i++)
                {
                    noList.add(noinfo);
                    tagList.add(tag);
                    statusList.add(status);
                    zonenoList.add(zoneno[i]);
                }
            }
            DNSSNotification ntfy = new DNSSNotification();
        	ntfy.setTarget(DNSSNotification.TARGET_ALL);
            ntfy.setType(HEARBEAT_TYPE);
            ntfy.setParamValue(paramNames[0], (String[]) noList
                    .toArray(new String[0]));
            ntfy.setParamValue(paramNames[1], (String[]) tagList
                    .toArray(new String[0]));
            // STATUS is paramNames[3] and ZONE_NO is paramNames[2], so the indexes differ from the
            // order of these calls.
            ntfy.setParamValue(paramNames[3], (String[]) statusList
                    .toArray(new String[0]));
            ntfy.setParamValue(paramNames[2], (String[]) zonenoList
                    .toArray(new String[0]));

            // A failed send is only logged. The task stays scheduled and sends fresh data at the
            // next interval.
            try
            {
                NotifyHelper.getInstance().sendNotification(ntfy);
            } catch (Exception e)
            {
                log.error(e.getLocalizedMessage());
            }
        }
    }

}
