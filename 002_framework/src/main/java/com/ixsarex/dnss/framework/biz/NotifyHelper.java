/*
 * Turns DNSS responses and notifications into CORBA structured events and pushes them to a
 * notification channel through one shared proxy push consumer. Callers must call setORB and
 * setChannel, then connect(), before events are pushed; connect() gets the proxy consumer from the
 * channel's default supplier admin and attaches the tied supplier servant. The send methods build
 * events and put them on one of two bounded queues. Each queue has its own worker thread, which
 * takes events, stamps a SERVER_TIME property and pushes them. A timer sends an NF_HANDSHAKE
 * notification to all targets through the high-priority queue.
 */
package com.ixsarex.dnss.framework.biz;

import com.ixsarex.common.queue.BlockingQueue;
import com.ixsarex.common.queue.QueueFactory;
import com.ixsarex.common.utils.FuncDateUtil;
import com.ixsarex.dnss.common.util.DNSSMsgUtil;
import com.ixsarex.dnss.corba.NotifyMsg;
import com.ixsarex.dnss.corba.NotifyMsgHelper;
import com.ixsarex.dnss.corba.ReturnClientMsg;
import com.ixsarex.dnss.corba.ReturnClientMsgHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.omg.CORBA.Any;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringSeqHelper;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotifyChannelAdmin.ClientType;
import org.omg.CosNotifyChannelAdmin.EventChannel;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.SupplierAdmin;
import org.omg.CosNotifyComm.StructuredPushSupplierHelper;
import org.omg.CosNotifyComm.StructuredPushSupplierPOA;
import org.omg.CosNotifyComm.StructuredPushSupplierPOATie;

public class NotifyHelper
{
    private final Logger log = Logger.getLogger(NotifyHelper.class);

    /**
     * Created eagerly when the class loads, so both worker threads and the handshake timer start
     * then, possibly before setORB, setChannel or connect have been called.
     */
    private static final NotifyHelper instance = new NotifyHelper();

    private EventChannel channel;

    private SupplierAdmin supplierAdmin;

    private StructuredProxyPushConsumer pushConsumer;

    /**
     * Servant handed to the channel through a tie in connect(); its callbacks only log.
     */
    private InnerPushSupplier pushSupplier = new InnerPushSupplier();

    private ORB orb;

    private Timer timer;

    // 高优先级线程，发送回应消息和重要通知
    private NotificationThread ntfyThread1 = null;

    // 低优先级线程，发送一般通知
    private NotificationThread ntfyThread2 = null;

    /**
     * 允许实例化本类，但不允许外部代码实例化本类
     */
    private NotifyHelper()
    {
        // Each NotificationThread constructor starts its thread at once, so each worker is blocked
        // in take() on its own queue from then on.
        ntfyThread1 = new NotificationThread(1);
        ntfyThread2 = new NotificationThread(2);
        initTimer();
    }

    /**
     * 获得本类的实例
     * 
     * @return NotifyHelper
     */
    public synchronized static NotifyHelper getInstance()
    {
        return instance;
    }

    public void setChannel(EventChannel eventChannel)
    {
        channel = eventChannel;
    }

    public void setORB(ORB orb)
    {
        this.orb = orb;
    }

    public ORB getORB()
    {
        return orb;
    }

    private void initTimer()
    {
        timer = new Timer();
        // First handshake fires 20000 ms after construction, then every 9000 ms; with fixed-rate
        // scheduling, runs that were delayed are made up by running in quick succession.
        timer.scheduleAtFixedRate(new ChannelHandshakeTask(), 20000, 9000);
    }

    /**
     * Requires channel and orb to be set first; it stores the proxy consumer that both worker
     * threads push through. The proxy id written into proxyIdHolder is not kept.
     */
    public void connect() throws Exception
    {
        // wrap the StructuredPushSupplier in a tie
        StructuredPushSupplierPOATie thisTie = new StructuredPushSupplierPOATie(pushSupplier);

        // now connect this supplier to the channel
        supplierAdmin = channel.default_supplier_admin();

        ClientType ctype = ClientType.STRUCTURED_EVENT;
        IntHolder proxyIdHolder = new IntHolder();
        pushConsumer = StructuredProxyPushConsumerHelper.narrow(supplierAdmin
                .obtain_notification_push_consumer(ctype, proxyIdHolder));

        // _this(orb) registers the tied servant with the ORB to get a reference, which is narrowed
        // and connected as the supplier of this proxy.
        pushConsumer
                .connect_structured_push_supplier(StructuredPushSupplierHelper.narrow(thisTie
                        ._this(orb)));

    }

    public void sendAlarmEvent(StructuredEvent retEvent) throws Exception
    {
    }

    /**
     * 将回应消息放入到高优先级消息队列
     * 
     * @param resp
     *            DNSSResponse
     * @param typeName
     *            事件类型名
     * @throws Exception
     */
    public void sendDNSSResponse(DNSSResponse resp, String typeName) throws Exception
    {
        // The converted message goes to the high-priority queue by way of sendReturnClientMsg.
        ReturnClientMsg returnMsg = DNSSMsgUtil.createReturnClientMsg(resp);
        sendReturnClientMsg(returnMsg, typeName);
    }

    /**
     * Uses the "returnClientMsg" event name like a response, but queues on the low-priority
     * thread; conversion or queueing errors are logged, not thrown.
     */
    public void sendRespNotification(DNSSNotification notification) throws Exception
    {
        StructuredEvent event = null;
        try {
            event = toStructEvent(notification, "returnClientMsg");
            ntfyThread2.putMessage(event);
            DebugHelper.getInstance().printRespNotify(notification);
        } catch (Exception ex) {
            log.error(ex);
        }
    }

    private void sendReturnClientMsg(ReturnClientMsg returnMsg, String typeName) throws Exception
    {
        // Event type is domain "DNSS" plus the caller's type name. The single variable-header slot
        // stays null here and is filled with SERVER_TIME by the worker thread at push time.
        StructuredEvent event = new StructuredEvent();
        EventType type = new EventType("DNSS", typeName);
        FixedEventHeader fixed = new FixedEventHeader(type, "returnClientMsg");
        Property[] variable = new Property[1];
        event.header = new EventHeader(fixed, variable);
        String[] target = new String[1];
        // The client's authID goes in filterable data as a one-element string sequence, so channel
        // filters can deliver the response to that client only.
        target[0] = returnMsg.header.authID;
        event.filterable_data = new Property[1];
        Any authID = getORB().create_any();
        StringSeqHelper.insert(authID, target);
        event.filterable_data[0] = new Property("authID", authID);
        Any remainingBody = getORB().create_any();
        ReturnClientMsgHelper.insert(remainingBody, returnMsg);
        event.remainder_of_body = remainingBody;

        try {
            // A full queue does not throw here; putMessage drops the event and logs it.
            ntfyThread1.putMessage(event);
            DebugHelper.getInstance().print(returnMsg);
        } catch (Exception ex) {
            log.error(ex);
        } finally {
            event = null;
        }
    }

    /**
     * 将较重要的通知转换为结构化事件，放入高优先级消息队列
     * 
     * @param notification
     *            DNSSNotification
     * @throws Exception
     */
    public void sendSeniorNotification(DNSSNotification notification) throws Exception
    {
        // Important notifications share the high-priority queue with client responses and
        // handshakes.
        StructuredEvent event = null;
        try {
            event = toStructEvent(notification, "notifyMsg");
            ntfyThread1.putMessage(event);
            DebugHelper.getInstance().print(notification);
        } catch (Exception ex) {
            log.error(ex);
        }
    }

    /**
     * 将一般通知转换为结构化事件，放入低优先级消息队列
     * 
     * @param notification
     *            DNSSNotification
     * @throws Exception
     */
    public void sendNotification(DNSSNotification notification) throws Exception
    {
        StructuredEvent event = null;
        try {
            event = toStructEvent(notification, "notifyMsg");
            ntfyThread2.putMessage(event);
            DebugHelper.getInstance().print(notification);
        } catch (Exception ex) {
            log.error(ex);
        }
    }

    private StructuredEvent toStructEvent(DNSSNotification notification, String respType)
    {
        StructuredEvent event = new StructuredEvent();
        EventType type = new EventType("DNSS", notification.getType());
        FixedEventHeader fixed = new FixedEventHeader(type, respType);
        Property[] variable = new Property[1];
        event.header = new EventHeader(fixed, variable);

        // The notification's target list becomes the authID filter, the same property name that
        // responses use for a single client.
        String[] target = notification.getTarget();
        // store in filterable data
        event.filterable_data = new Property[1];
        Any authID = getORB().create_any();
        StringSeqHelper.insert(authID, target);
        event.filterable_data[0] = new Property("authID", authID);

        // now store the notification into the remainder of body of structured event
        NotifyMsg notifyMsg = DNSSMsgUtil.createNotifyMsg(notification);
        Any remainingBody = getORB().create_any();
        NotifyMsgHelper.insert(remainingBody, notifyMsg);
        event.remainder_of_body = remainingBody;
        return event;
    }

    class InnerPushSupplier extends StructuredPushSupplierPOA
    {

        public InnerPushSupplier()
        {
        }

        public void disconnect_structured_push_supplier()
        {
            log.debug("disconnect_structured_push_supplier invoked");
        }

        public void subscription_change(EventType[] added, EventType[] removed)
        {
            log.debug("subscription_change invoked");
        }

    }

    /**
     * Single consumer of one bounded queue; it pushes events in queue order through the shared
     * pushConsumer.
     */
    class NotificationThread extends Thread
    {

        int index = 0;

        private int capacity = 4096;

        private BlockingQueue structedEventQueue = null;

        public NotificationThread(int index)
        {
            this.index = index;
            structedEventQueue = QueueFactory.createBlockingQueue(capacity);
            start();
        }

        public void putMessage(StructuredEvent event)
        {
            try {
                // If the queue stays full past the offer timeout, the event is dropped with only
                // an info log; the sender is not told.
                boolean offered = structedEventQueue.offer(event, 10);
                if (!offered) {
                    log.info("NotifyHelper" + index + "'s messageQueue is full!");
                }
            } catch (Exception ex) {
                log.error(ex);
            }
        }

        public void run()
        {
            StructuredEvent event = null;
            // processCount counts pushes in the current window; the window resets once more than
            // 60000 ms have passed, checked only when the loop comes round after a take.
            long currentTime = System.currentTimeMillis();
            long lastTime = System.currentTimeMillis();
            long processCount = 0;

            while (true) {
                boolean exist = false;
                try {
                    currentTime = System.currentTimeMillis();
                    if ((currentTime - lastTime) > 60 * 1000) {
                        processCount = 0;
                        lastTime = System.currentTimeMillis();
                    }

                    // Blocks until an event arrives; the event is removed from the queue before
                    // the consumer check, so it is not retried if pushing fails.
                    event = (StructuredEvent) structedEventQueue.take();
                    // Remote liveness check on the proxy; if pushConsumer is still null because
                    // connect() has not run, this throws and the taken event is lost, with only a
                    // log entry.
                    exist = !pushConsumer._non_existent();
                    if (exist) {
                        try {
                            // insert the server time when it is sent
                            Any serverTime = getORB().create_any();
                            serverTime.insert_string(String.valueOf(System.currentTimeMillis()));
                            // Overwrites header slot 0 on every push with the current epoch
                            // milliseconds as a decimal string, e.g. "1700000000000".
                            event.header.variable_header[0] = new Property("SERVER_TIME",
                                    serverTime);
                            pushConsumer.push_structured_event(event);
                            processCount++;
                        } catch (Disconnected ex) {
                            log.error("Push consumer disconnected, event lost", ex);
                        }
                    } else {
                        log.info("Object " + pushConsumer + " not existent");
                    }
                } catch (Exception ex) {
                    // Catching everything keeps the loop running, so one failed push never stops
                    // this queue's worker.
                    log.error(ex); // prevent the thread exit abnormally
                }
            }
        }
    }

    /**
     * Periodic heartbeat sent to every client so clients can check the channel is alive.
     */
    class ChannelHandshakeTask extends TimerTask
    {

        public ChannelHandshakeTask()
        {
        }

        private DNSSNotification createHandshakeNotification()
        {
            DNSSNotification ntfy = new DNSSNotification();
            ntfy.setType("NF_HANDSHAKE");
            ntfy.setParamNames(new String[] { "SERVER_TIMESTAMP" });
            ntfy.setTarget(DNSSNotification.TARGET_ALL);
            // The timestamp parameter carries the server's formatted current date-time at the
            // moment of creation.
            ntfy.setParamValue("SERVER_TIMESTAMP", FuncDateUtil.getCurrentDateTime());
            return ntfy;
        }

        public void run()
        {
            try {
                DNSSNotification ntfy = createHandshakeNotification();
                // sendSeniorNotification already logs its own failures; the outer catch also makes
                // sure no exception escapes run, which would cancel the Timer and stop all later
                // handshakes.
                NotifyHelper.this.sendSeniorNotification(ntfy);
            } catch (Exception ex) {
            }
        }
    }
}
