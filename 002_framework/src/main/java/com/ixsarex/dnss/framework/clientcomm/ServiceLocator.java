/*
 * Sets up and hands out shared CORBA objects: an ORB, the root naming context, an activated root
 * POA and a notification event channel bound under channelName. init must run once before anything
 * else, because it fills every field and only at its end creates the cache that getCorbaObject
 * reads. getCorbaObject then resolves names through the naming context and keeps each found
 * reference, so later calls skip the lookup.
 */
package com.ixsarex.dnss.framework.clientcomm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNotification.Property;
import org.omg.CosNotifyChannelAdmin.EventChannel;
import org.omg.CosNotifyChannelAdmin.EventChannelFactory;
import org.omg.CosNotifyChannelAdmin.EventChannelFactoryHelper;
import org.omg.CosNotifyChannelAdmin.EventChannelHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class ServiceLocator {

    /**
     * Built when the class loads, so getInstance always returns this same object, whether or not
     * init has run yet.
     */
    private final static ServiceLocator instance = new ServiceLocator();
    private final Logger log = Logger.getLogger(ServiceLocator.class);

    private ORB orb;
    private NamingContextExt rootNamingContext;
    private POA poa;

    private EventChannel channel;
    /**
     * Maps a naming-service name to its resolved reference; only successful lookups are stored, so
     * a failed name is looked up again on the next call.
     */
    private Map corbaObjectCache;
    private String channelName = "business.channel";

    public static synchronized ServiceLocator getInstance() {
        return instance;
    }

    /**
     * 建立ORB,POA,NamingService对象以及事件通道
     * 
     * @throws Exception
     */
    public void init() throws Exception {
        String[] args = new String[0];

        orb = ORB.init(args, null);
        rootNamingContext = NamingContextExtHelper.narrow(orb
                .resolve_initial_references("NameService"));
        poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        // The POA manager starts out holding requests; activating it lets servants on the root POA
        // receive them.
        poa.the_POAManager().activate();
        try {
            // A name that is unbound and a name bound to a channel whose server side is gone are
            // handled alike: a new channel is created and bound under the same name.
            channel = EventChannelHelper.narrow(rootNamingContext
                    .resolve_str(channelName));
            if (channel._non_existent()) { // 判断该对象在服务器端是否不存在
                createChannel();
            }
        } catch (NotFound ex) {
            createChannel();
        } catch (Exception e) {
            // Only OBJECT_NOT_EXIST leads to a new channel; any other failure goes to the caller,
            // and the object cache below is then not created.
            if (e instanceof OBJECT_NOT_EXIST) {
                System.out
                        .println("It's am OBJECT_NOT_EXIST exception,need to rebind the chnnel!");
                // 重新创建通道
                createChannel();
            } else {
                throw e;
            }

        }

        corbaObjectCache = Collections
                .synchronizedMap(new HashMap<String, org.omg.CORBA.Object>());
    }

    private void createChannel() throws Exception {
        EventChannelFactory factory = EventChannelFactoryHelper.narrow(orb
                .resolve_initial_references("NotificationService"));
        IntHolder idHolder = new IntHolder();
        Property[] qos = new Property[0];
        Property[] adm = new Property[0];
        // Empty QoS and admin property lists leave the channel on the service's defaults; the new
        // channel's id is written into idHolder.
        channel = factory.create_channel(qos, adm, idHolder);
        // rebind replaces any binding already held under channelName, including one to a dead
        // channel.
        rootNamingContext.rebind(rootNamingContext.to_name(channelName),
                channel);
    }

    /**
     * 取得服务的CORBA对象
     * 
     * @param corbaName
     *            服务名称
     * @return CORBA对象引用
     */
    public org.omg.CORBA.Object getCorbaObject(String corbaName) {
        org.omg.CORBA.Object obj = null;
        // A cached name returns at once; otherwise the result is null when resolution fails, and
        // the error is logged.
        if (corbaObjectCache.containsKey(corbaName)) {
            return (org.omg.CORBA.Object) corbaObjectCache.get(corbaName);
        }

        try {
            obj = rootNamingContext.resolve(rootNamingContext
                    .to_name(corbaName));
            corbaObjectCache.put(corbaName, obj);
        } catch (Exception ex) {
            log.error("Corba object named " + corbaName + " not found.");
            log.debug("Detail information:", ex);
        }
        return obj;
    }

    /**
     * 取得ORB引用
     * 
     * @return ORB引用
     */
    public ORB getORB() {
        return orb;
    }

    /**
     * 取得RootNamingContext引用
     * 
     * @return RootNamingContext引用
     */
    public NamingContextExt getRootNamingContext() {
        return rootNamingContext;
    }

    /**
     * 取得POA引用
     * 
     * @return POA引用
     */
    public POA getPOA() {
        return poa;
    }

    /**
     * 取得CORBA消息通道的引用
     * 
     * @return 消息通道引用
     */
    public EventChannel getChannel() {
        return channel;
    }

}
