/*
 * connect must run first: it builds the ORB and POA, resolves the channel and registers this
 * servant as a push consumer. The notification service then calls push_structured_event on ORB
 * threads, which appends to events and wakes any thread blocked in waitFor. Both methods
 * synchronize on this object around the shared list. disconnect detaches from the supplier and
 * shuts the ORB down.
 */
package com.ixsarex.dnss.framework.clientcomm;

import com.ixsarex.nms.common.jacorb.JacORBProps;

import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotifyChannelAdmin.ClientType;
import org.omg.CosNotifyChannelAdmin.EventChannel;
import org.omg.CosNotifyChannelAdmin.EventChannelHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplier;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplierHelper;
import org.omg.CosNotifyComm.StructuredPushConsumerHelper;
import org.omg.CosNotifyComm.StructuredPushConsumerPOA;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * A client of the tests: on an ORB of its own it resolves business.channel from the naming service
 * and connects a structured push consumer to it, keeping every event it receives.
 */
public class ChannelConsumer extends StructuredPushConsumerPOA {

	/**
	 * Holds every event in arrival order; none is ever removed, so waitFor's index counts from the
	 * first event of a type.
	 */
	private List events = new ArrayList();

	private ORB orb;

	private StructuredProxyPushSupplier supplier;

	public void connect() throws Exception {
		orb = ORB.init(new String[0], JacORBProps.props);
		POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
		// Activating the manager lets the POA dispatch incoming pushes to this servant.
		poa.the_POAManager().activate();
		NamingContextExt naming = NamingContextExtHelper.narrow(orb
				.resolve_initial_references("NameService"));
		EventChannel channel = EventChannelHelper.narrow(naming.resolve_str("business.channel"));
		supplier = StructuredProxyPushSupplierHelper.narrow(channel.default_consumer_admin()
				.obtain_notification_push_supplier(ClientType.STRUCTURED_EVENT, new IntHolder()));
		supplier.connect_structured_push_consumer(StructuredPushConsumerHelper.narrow(poa
				.servant_to_reference(this)));
	}

	public void disconnect() {
		supplier.disconnect_structured_push_supplier();
		orb.shutdown(false);
	}

	/**
	 * The index-th event (from 0) of the given type, waiting at most millis; null when it does not
	 * come.
	 */
	public synchronized StructuredEvent waitFor(String type, int index, long millis)
			throws InterruptedException {
		// A fixed deadline keeps wake-ups for other event types from stretching the total wait.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			int found = 0;
			for (int i = 0; i < events.size(); i++) {
				StructuredEvent event = (StructuredEvent) events.get(i);
				// found is raised only for matching types and is compared before the increment, so
				// index 0 returns the first match and index 1 the second.
				if (type.equals(event.header.fixed_header.event_type.type_name) && found++ == index) {
					return event;
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			// Releases the lock so push_structured_event can add and notify.
			wait(left);
		}
	}

	public synchronized void push_structured_event(StructuredEvent event) {
		events.add(event);
		notifyAll();
	}

	/**
	 * Required by the consumer interface; there is nothing to do here.
	 */
	public void disconnect_structured_push_consumer() {
	}

	public void offer_change(EventType[] added, EventType[] removed) {
	}
}
