/*
 * Holds one static Timer on which every scan task runs, one after another on its single background
 * thread.
 */
package com.ixsarex.dnss.framework.cache;

import com.ixsarex.dnss.framework.biz.DNSSConfig;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class DnssCacheScanner
{
    private static Logger log = Logger
                    .getLogger(DnssCacheScanner.class);
    
    private static final Timer timer = new Timer();
    
    private static DnssCacheScanner instance = new DnssCacheScanner();
    
    /**
     * Interval in ms. The constructor replaces it with dnss.heartbeat.interval and keeps 12000 if
     * reading that setting fails.
     */
    private int DEFAULT_SCAN_INTERVAL = 12000;
    private DnssCacheScanner() {
        try {
            DEFAULT_SCAN_INTERVAL = DNSSConfig.getInstance().getIntValue("dnss.heartbeat.interval");
        } catch (Exception e) {
            log.debug(e);
        }
    };
    
    public static DnssCacheScanner getInstance()
    {
        return instance;
    }
    
    public void addScanTask(TimerTask task, long delay, long period)
	{
	    timer.schedule(task, delay, period);
	}
    
    /**
     * Starts after 100 ms. A TimerTask can be scheduled only once, so each call needs a new task.
     */
    public void addScanTask(TimerTask task)
    {
        timer.schedule(task,100,DEFAULT_SCAN_INTERVAL);
    }
}
