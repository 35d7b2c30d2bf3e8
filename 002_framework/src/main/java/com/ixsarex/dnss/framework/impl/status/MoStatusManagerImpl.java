/*
 * Tracks and changes the status of managed objects and tells registered listeners about each
 * change. Manage and alarm status live on MO objects from moManager, while heartbeat status is the
 * deviceStatus field of the matching device cache entry. When a listener is registered, each
 * update reads the old status, writes the new one and queues a NotifyObj. A NotifyProcessor
 * thread, started by the constructor, takes each item from the queue and calls every listener.
 * setMoManager must be called before manage or alarm queries and updates.
 */
package com.ixsarex.dnss.framework.impl.status;

import com.ixsarex.common.queue.BlockingQueue;
import com.ixsarex.common.queue.QueueFactory;
import com.ixsarex.dnss.framework.api.DeviceAPI;
import com.ixsarex.dnss.framework.api.mo.MO;
import com.ixsarex.dnss.framework.api.mo.MoManager;
import com.ixsarex.dnss.framework.api.status.MoStatusListener;
import com.ixsarex.dnss.framework.api.status.MoStatusManager;
import com.ixsarex.dnss.framework.api.status.Status;
import com.ixsarex.dnss.framework.api.status.StatusType;
import com.ixsarex.dnss.framework.cache.Device;
import com.ixsarex.dnss.framework.cache.DnssDeviceCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class MoStatusManagerImpl implements MoStatusManager {
    private DeviceAPI deviceApi = null;
    private MoManager moManager = null;
    private DnssDeviceCache deviceCache = null;
    private final Logger log = Logger.getLogger(MoStatusManagerImpl.class);
    /**
     * Maps listener name to listener; registering a second listener under the same name replaces
     * the first. Changes and iteration lock on the map itself.
     */
    private Map statusListenerMap = null;
    private BlockingQueue notifyQueue = QueueFactory.createBlockingQueue(1024);
    private NotifyProcessor notifyProcessor = null;
    private int notifyScanInterval = 0;

    public MoStatusManagerImpl() {
        setDNSSDeviceCache(DnssDeviceCache.getInstance());
        this.statusListenerMap = new HashMap();
        this.notifyScanInterval = 5000;
        this.notifyProcessor = new NotifyProcessor();
        // The thread starts while the constructor runs and blocks on the queue until the first
        // notification arrives.
        this.notifyProcessor.start();
    }

    public void setDeviceAPI(DeviceAPI inDeviceApi) {
        this.deviceApi = inDeviceApi;
    }

    public void setMoManager(MoManager inManager) {
        this.moManager = inManager;
    }

    public void setDNSSDeviceCache(DnssDeviceCache deviceCache) {
        this.deviceCache = deviceCache;
    }

    /**
     * True once any listener is registered; the update methods check it to skip old-status lookups
     * and queueing when nobody listens.
     */
    public boolean getNotifyFlag() {
        if (statusListenerMap.size() > 0) {
            return true;
        }
        return false;
    }

    public int getNotifyQueueCapacity() {
        return notifyQueue.capacity();
    }

    /**
     * Changes the capacity of the same queue whose capacity getNotifyQueueCapacity reports.
     */
    public void setAlarmQueueCapacity(int notifyQueueCapacity) {
        log.debug("setNotifyQueueCapacity:" + notifyQueueCapacity);
        notifyQueue.setCapacity(notifyQueueCapacity);
    }

    public Status queryManageStatus(long moId) {
        MO mymo = moManager.getMOByID(moId);
        Status manageStatus = mymo.queryStatus(StatusType.MANAGE);
        return manageStatus;
    }

    public Status queryAlarmStatus(long moId) {
        MO mymo = moManager.getMOByID(moId);
        Status alarmStatus = mymo.queryStatus(StatusType.ALARM);
        return alarmStatus;

    }
    
    public Status queryHeartBeatStatus(long moID) {
        Device mo = deviceCache.getByID(String.valueOf(moID));
        // deviceStatus 0 means heartbeat off; any other value counts as on.
        if (mo.deviceStatus == 0) {
            return Status.STATUS_HEARTBEAT_OFF;
        } else {
            return Status.STATUS_HEARTBEAT_ON;
        }
    }

    /**
     * Applies a fixed priority: offline manage status first, then heartbeat off, then any alarm
     * status other than STATUS_UNKNOW, else STATUS_OK. For example, an object with heartbeat on
     * and alarm status UNKNOW yields STATUS_OK.
     */
    public Status queryStatus(long moID) {
        Status manageStatus = queryManageStatus(moID);
        Status alarmStatus = queryAlarmStatus(moID);
        Status hearBeatStatus = queryHeartBeatStatus(moID);

        // 非管理状态优先显示.
        if (manageStatus.equals(Status.STATUS_OFFLINE)) {
            return Status.STATUS_OFFLINE;
        }

        // 心跳状态显示.
        if (hearBeatStatus.equals(Status.STATUS_HEARTBEAT_OFF)) {
            return Status.STATUS_HEARTBEAT_OFF;
        }

        // 告警状态显示.
        if (!alarmStatus.equals(Status.STATUS_UNKNOW)) {
            return alarmStatus;
        }

        return Status.STATUS_OK;
    }

    public void updateManageStatus(long moID, Status status) {
        Status oldStatus = null;
        // The old status is read only when listeners exist, since only the notification needs it;
        // this lookup is outside the try, so an error from it reaches the caller.
        if (getNotifyFlag()) {
            oldStatus = queryManageStatus(moID);
        }
        try {
            MO mymo = moManager.getMOByID(moID);
            mymo.updateStatus(StatusType.MANAGE, status);
            if (getNotifyFlag()) {
                notifyListener(mymo, StatusType.MANAGE, oldStatus, status);
            }
        } catch (Exception ex) {
            log.error("updateManageStatus", ex);
        }

    }

    public void updateAlarmStatus(long moID, Status status) {
        Status oldStatus = null;
        if (getNotifyFlag()) {
            oldStatus = queryAlarmStatus(moID);
        }

        try {
            MO mymo = moManager.getMOByID(moID);
            mymo.updateStatus(StatusType.ALARM, status);
            if (getNotifyFlag()) {
                notifyListener(mymo, StatusType.ALARM, oldStatus, status);
            }
        } catch (Exception ex) {
            log.error("updateAlarmStatus", ex);
        }
    }

    public void updateAlarmStatus(long moID, int alarmStatus) {
        updateAlarmStatus(moID, new Status(alarmStatus));
    }

    public void updateHeartBeatStatus(long moID, Status status) {
        Status oldStatus = null;
        if (getNotifyFlag()) {
            oldStatus = queryHeartBeatStatus(moID);
        }

        Device mo = deviceCache.getByID(String.valueOf(moID));
        // Statuses are compared by identity, so only the shared ON and OFF constants match. ON
        // writes 100 only when the device was off, keeping any nonzero value; any other status
        // logs an error and leaves deviceStatus as it was, though listeners are still notified
        // below.
        if (status == Status.STATUS_HEARTBEAT_ON) {
            if (mo.deviceStatus == 0) {
                mo.deviceStatus = 100;
            }
        } else if (status == Status.STATUS_HEARTBEAT_OFF) {
            mo.deviceStatus = 0;
        } else {
            log
                    .error("use updateHeartBeatStatus error,it only accept STATUS_HEARTBEAT_ON  and STATUS_HEARTBEAT_OFF,moID:"
                            + moID);
        }

        try {
            if (getNotifyFlag()) {
                MO myMo = moManager.getMOByID(moID);
                notifyListener(myMo, StatusType.HeartBeat, oldStatus, status);
            }
        } catch (Exception ex) {
            log.error("updateHeartbeatStatus", ex);
        }
    }

    public void registerListener(MoStatusListener listener) {
        synchronized (statusListenerMap) {
            statusListenerMap.put(listener.getListenerName(), listener);
        }
    }

    public void degisterListener(String name) {
        synchronized (statusListenerMap) {
            statusListenerMap.remove(name);
        }
    }

    /**
     * Hands the event to the queue and returns, and listeners run later on the NotifyProcessor
     * thread; offer waits up to 50 for space, and an interrupt during that wait is logged.
     */
    protected void notifyListener(MO mo, StatusType type, Status oldStatus,
            Status newStatus) {
        // 有监听者注册才通知.
        if (getNotifyFlag()) {
            NotifyObj notifyObj = new NotifyObj();
            notifyObj.mo = mo;
            notifyObj.type = type;
            notifyObj.oldStatus = oldStatus;
            notifyObj.newStatus = newStatus;
            try {
                notifyQueue.offer(notifyObj, 50);
            } catch (InterruptedException ex) {
                log.debug("Thread interrupted", ex);
            }
        }
    }

    /**
     * Delivers an event at once on the calling thread, without going through the queue.
     */
    protected void processNotify(MO mo, StatusType type, Status oldStatus,
            Status newStatus) {
        NotifyObj notifyObj = new NotifyObj();
        notifyObj.mo = mo;
        notifyObj.type = type;
        notifyObj.oldStatus = oldStatus;
        notifyObj.newStatus = newStatus;
        processNotify(notifyObj);
    }

    private void processNotify(NotifyObj notifyObj) {
        // The keys are copied under the lock, so listeners can be iterated without touching the
        // live key set and none is removed meanwhile.
        synchronized (statusListenerMap) {
            Collection keySet = new ArrayList(statusListenerMap.keySet());
            for (Iterator it = keySet.iterator(); it.hasNext();) {
                String key = (String) it.next();
                MoStatusListener listener = (MoStatusListener) statusListenerMap
                        .get(key);
                // Listeners run while the map lock is held, so register and deregister calls wait
                // until delivery ends; an exception from one listener stops delivery of that event
                // to the rest.
                listener.changeStatus(notifyObj.mo, notifyObj.type,
                        notifyObj.oldStatus, notifyObj.newStatus);
            }
        }
    }

    /**
     * Loops without end, taking one queued event at a time; any exception, including one from a
     * listener, is logged and the loop goes on to the next event.
     */
    class NotifyProcessor extends Thread {

        public void run() {
            while (true) {
                try {
                    NotifyObj notifyObj = (NotifyObj) notifyQueue
                            .take();
                    processNotify(notifyObj);
                } catch (Exception ex) {
                    log.error("NotifyProcessor", ex);
                }
            }
        }
    }

    /**
     * Carries one status change from notifyListener through the queue to processNotify.
     */
    public class NotifyObj {
        MO mo;
        StatusType type;
        Status oldStatus;
        Status newStatus;
    }

}
