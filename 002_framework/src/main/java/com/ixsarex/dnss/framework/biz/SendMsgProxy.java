/*
 * Sends messages to network elements and matches replies by sequence number. Every send first
 * checks that the device is online. Synchronous variants register a FutureResult under the message
 * sequence in a private registry, send, and block on timedGet. notifyNeMsg, given an incoming
 * reply, looks up the same sequence. It either completes and removes the future, or offers the
 * reply to a registered queue, which stays registered until unregisterFromCache. Timeouts and send
 * failures unregister the sequence, so a late reply finds nothing and is ignored.
 */
package com.ixsarex.dnss.framework.biz;

import EDU.oswego.cs.dl.util.concurrent.BoundedLinkedQueue;
import EDU.oswego.cs.dl.util.concurrent.FutureResult;
import EDU.oswego.cs.dl.util.concurrent.TimeoutException;

import com.ixsarex.common.queue.BlockingQueue;
import com.ixsarex.dnss.common.exception.DeviceOfflineException;
import com.ixsarex.dnss.framework.cache.DnssDeviceCache;
import com.ixsarex.dnss.framework.necomm.NEMessage;

import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 发送DNSS对网元的报文代理类
 * 封装各种发送报文方式 之间的差异
 *
 */
public class SendMsgProxy
{
    private Registry cache = new Registry();

    private ModuleControl moduleMain = null;

    private String PROCESS_TIME_OUT = "send message timed out";

    private String DEVICE_OFFLINE = "fail,because device is set to offline";

    private Logger log = Logger.getLogger(SendMsgProxy.class);

    /**
     * Replaces the default texts with resource-bundle entries, so DNSSConfig must be loaded first;
     * a missing key makes construction throw.
     */
    public SendMsgProxy(ModuleControl moduleMain)
    {
        this.moduleMain = moduleMain;
        PROCESS_TIME_OUT = DNSSConfig.getInstance().getResourceBundle().getString("DECVICE_TIME_OUT");
        DEVICE_OFFLINE = DNSSConfig.getInstance().getResourceBundle().getString("DEVICE_OFFLINE");
    }

    /**
     * 同步发送消息，通道式
     * 
     * @param timeout
     * @param neMsg
     * @param neChannel
     * @return
     * @throws Exception
     */
    public NEMessage sendNeMsg(int timeout, NEMessage neMsg, NEChannel neChannel)
            throws DeviceOfflineException, Exception
    {

        if (!DnssDeviceCache.getInstance().isDeviceOnline(neMsg.getDeviceID())) {
            throw new DeviceOfflineException(DEVICE_OFFLINE);
        }
        if (neChannel == null) {
            throw new Exception("NE channel is null,cann't send message!");
        }
        NEMessage retMsg = null;
        Object seq = neMsg.getSequence();
        // If a future is already registered for this sequence, nothing is sent and this call waits
        // on the existing future; FutureResult.set wakes every waiter, so they share one reply.
        FutureResult futureResult = (FutureResult) cache.get(seq);

        if (futureResult == null) {
            futureResult = new FutureResult();
            this.cache.register(seq, futureResult);
            // 发送消息
            try {
                neChannel.send(neMsg);
            } catch (Exception ex) {
                // Unregisters before rethrowing, so a later message reusing this sequence does not
                // find a stale future.
                cache.unregister(seq);
                throw ex;
            }
        }
        try {
            // Blocks up to timeout ms. On timeout the entry is removed and a plain Exception is
            // thrown, unlike the other synchronous variants, which rethrow TimeoutException.
            retMsg = (NEMessage) futureResult.timedGet(timeout);
        } catch (TimeoutException ex) {
            cache.unregister(seq);
            throw new Exception(PROCESS_TIME_OUT);
        }
        return retMsg;
    }

    /**
     * 同步发送消息
     * 
     * @param timeout
     * @param neMsg
     * @return
     * @throws DeviceOfflineException
     * @throws Exception
     */
    public NEMessage sendNeMsg(int timeout, NEMessage neMsg) throws DeviceOfflineException,
            Exception
    {

        if (!DnssDeviceCache.getInstance().isDeviceOnline(neMsg.getDeviceID())) {
            throw new DeviceOfflineException(DEVICE_OFFLINE);
        }

        NEMessage retMsg = null;
        Object seq = neMsg.getSequence();
        FutureResult futureResult = (FutureResult) cache.get(seq);
        try {
            if (futureResult == null) {
                futureResult = new FutureResult();
                this.cache.register(seq, futureResult);
                moduleMain.sendNeMsg(neMsg);
            }
            // The future is registered before sending, so a reply that comes back at once still
            // finds it.
            retMsg = (NEMessage) futureResult.timedGet(timeout);

        } catch (TimeoutException ex) {
            cache.unregister(seq);
            throw new TimeoutException(timeout, PROCESS_TIME_OUT);
        } catch (Exception ex) {
            cache.unregister(seq);
            throw ex;
        }
        return retMsg;
    }

    /**
     * 同步发送消息
     * 
     * @param timeout
     *            超时毫秒数
     * @param neMsgs
     *            需要发送的消息数组
     * @return
     * @throws DeviceOfflineException
     * @throws Exception
     */
    public NEMessage sendNeMsg(int timeout, NEMessage neMsgs[]) throws DeviceOfflineException,
            Exception
    {

        // Only the first message's device is checked, and only its sequence keys the reply, so one
        // reply carrying neMsgs[0]'s sequence completes the whole batch. An empty array throws
        // here.
        if (!DnssDeviceCache.getInstance().isDeviceOnline(neMsgs[0].getDeviceID())) {
            throw new DeviceOfflineException(DEVICE_OFFLINE);
        }

        NEMessage retMsg = null;
        Object seq = neMsgs[0].getSequence();
        FutureResult futureResult = (FutureResult) cache.get(seq);
        try {
            if (futureResult == null) {
                futureResult = new FutureResult();
                this.cache.register(seq, futureResult);
                for (int i = 0; i < neMsgs.length; i++) {
                    moduleMain.sendNeMsg(neMsgs[i]);
                    // Pauses 10 ms between messages; sleep is static and pauses the calling
                    // thread. Five messages add about 50 ms before the timeout wait even starts.
                    Thread.currentThread().sleep(10);
                }
            }
            retMsg = (NEMessage) futureResult.timedGet(timeout);

        } catch (TimeoutException ex) {
            cache.unregister(seq);
            throw new TimeoutException(timeout, PROCESS_TIME_OUT);
        } catch (Exception ex) {
            cache.unregister(seq);
            throw ex;
        }
        return retMsg;
    }

    /**
     * 异步发送消息，不用处理返回消息
     * 
     * @param neMsg
     *            需要发送的消息
     * @throws Exception
     */
    public void sendNeMsg(NEMessage neMsg) throws Exception
    {
        if (!DnssDeviceCache.getInstance().isDeviceOnline(neMsg.getDeviceID())) {
            throw new DeviceOfflineException(DEVICE_OFFLINE);
        }
        moduleMain.sendNeMsg(neMsg);
    }

    /**
     * 异步发送消息，不用处理返回消息
     * 
     * @param neMsgs
     *            需要发送的消息数组
     * @throws Exception
     */
    public void sendNeMsg(NEMessage neMsgs[]) throws Exception
    {
        if (!DnssDeviceCache.getInstance().isDeviceOnline(neMsgs[0].getDeviceID())) {
            throw new DeviceOfflineException(DEVICE_OFFLINE);
        }
        for (int i = 0; i < neMsgs.length; i++) {
            moduleMain.sendNeMsg(neMsgs[i]);
            Thread.currentThread().sleep(10);
        }
    }

    /**
     * 异步发送消息，返回消息放入指定的队列
     * 
     * @param neMsg
     *            需要发送的消息
     * @param respQueue
     *            接收返回消息的队列
     * @throws Exception
     */
    public void sendNeMsg(NEMessage neMsg, BlockingQueue respQueue) throws DeviceOfflineException,
            Exception
    {
        if (!DnssDeviceCache.getInstance().isDeviceOnline(neMsg.getDeviceID())) {
            throw new DeviceOfflineException(DEVICE_OFFLINE);
        }
        Object seq = neMsg.getSequence();

        try {
            // If the sequence is already registered, register keeps the earlier object and returns
            // false, so replies keep going to that object rather than to respQueue.
            this.cache.register(seq, respQueue);
            moduleMain.sendNeMsg(neMsg);
        } catch (TimeoutException ex) {
            cache.unregister(seq);
            throw new Exception(PROCESS_TIME_OUT);
        } catch (Exception ex) {
            cache.unregister(seq);
            throw ex;
        }
    }

    /**
     * 从注册表中移除指定序号的注册对象
     * 
     * @param seq
     */
    public void unregisterFromCache(Object seq)
    {
        cache.unregister(seq);
    }

    /**
     * Replies with unregistered sequences are ignored. A future takes one reply and is removed,
     * while a queue keeps receiving every reply with that sequence.
     */
    public void notifyNeMsg(NEMessage retMsg)
    {

        Object seq = retMsg.getSequence();
        // 注册的返回对象 为FutureResult或respQueue
        Object regObj = this.cache.get(seq);
        if (regObj instanceof FutureResult) {
            FutureResult futureResult = (FutureResult) this.cache.unregister(seq);
            // Covers the case where a timeout or another reply removed the entry between get and
            // unregister.
            if (futureResult == null) {
                return;
            }
            futureResult.set(retMsg);
        } else if (regObj instanceof BoundedLinkedQueue) {
            BoundedLinkedQueue respQueue = (BoundedLinkedQueue) regObj;
            try {
                // A zero wait keeps the receiving thread from blocking; if the queue is full, the
                // reply is not queued.
                respQueue.offer(retMsg, 0);
            } catch (Exception ex) {
                log.error("offer", ex);
            }
        }
    }

    /**
     * Waits up to timeout ms for a reply with the given sequence without sending anything itself;
     * the reply must reach notifyNeMsg in that time.
     */
    public NEMessage bookNeMsg(int timeout, Object sequence) throws TimeoutException, Exception
    {
        NEMessage retMsg = null;
        Object seq = sequence;

        FutureResult futureResult = (FutureResult) cache.get(seq);
        try {
            if (futureResult == null) {
                futureResult = new FutureResult();
                this.cache.register(seq, futureResult);

            }

            retMsg = (NEMessage) futureResult.timedGet(timeout);
        } catch (TimeoutException ex) {
            cache.unregister(seq);
            throw new TimeoutException(timeout, PROCESS_TIME_OUT);
        } catch (Exception ex) {
            cache.unregister(seq);
            throw ex;
        }

        return retMsg;
    }

    /**
     * Hashtable-backed map from sequence to waiting object. register does check-then-put under the
     * Registry lock, so only the first registration per key succeeds.
     */
    private class Registry
    {
        private Map map = new Hashtable();

        public Registry()
        {
        }

        public synchronized boolean register(Object key, Object value)
        {

            if (this.map.containsKey(key)) {
                return false;
            } else {
                this.map.put(key, value);
                return true;
            }
        }

        public Object unregister(Object key)
        {
            return map.remove(key);
        }

        public synchronized Object get(Object key)
        {
            return map.get(key);
        }

        public boolean contain(Object key)
        {
            return map.containsKey(key);
        }
    }
}
