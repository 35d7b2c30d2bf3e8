/*
 * Starts the CORBA side once for all tests and checks, through a ChannelConsumer, the structured
 * events NotifyHelper sends: event name, DNSS domain, SERVER_TIME header, authID targets and
 * message body. Before CorbaSupport.init runs, business.channel in the naming service is bound to
 * a channel that was already destroyed, so the test also requires init to bind a live one. The
 * consumer connects only after init, and the handshake is checked last.
 */
package com.ixsarex.dnss.framework.biz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixsarex.dnss.corba.NotifyMsg;
import com.ixsarex.dnss.corba.NotifyMsgHelper;
import com.ixsarex.dnss.corba.ReturnClientMsg;
import com.ixsarex.dnss.corba.ReturnClientMsgHelper;
import com.ixsarex.dnss.framework.cache.AutherIDRegister;
import com.ixsarex.dnss.framework.clientcomm.ChannelConsumer;
import com.ixsarex.dnss.framework.clientcomm.CorbaSupport;
import com.ixsarex.nms.common.jacorb.JacORBProps;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringSeqHelper;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotifyChannelAdmin.EventChannel;
import org.omg.CosNotifyChannelAdmin.EventChannelFactoryHelper;

/**
 * After CorbaSupport.init, a client connected to business.channel receives NotifyHelper's
 * events through the notification service; AutherIDRegister gives their targets.
 */
public class NotifyHelperTest {

	private static long startTime;

	private static ChannelConsumer consumer;

	@BeforeClass
	public static void start() throws Exception {
		// JacORB settings go into the system properties before any ORB or DNSSConfig is set up
		// here.
		System.getProperties().putAll(JacORBProps.props);
		DNSSConfig.getInstance().init();
		// a stale binding, a channel the notification service no longer has, must be replaced
		ORB orb = ORB.init(new String[0], JacORBProps.props);
		NamingContextExt naming = NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"));
		EventChannel stale = EventChannelFactoryHelper.narrow(orb.resolve_initial_references("NotificationService"))
				.create_channel(new Property[0], new Property[0], new IntHolder());
		// Destroying the new channel leaves a reference that the notification service no longer
		// serves.
		stale.destroy();
		// rebind replaces whatever business.channel was bound to before.
		naming.rebind(naming.to_name("business.channel"), stale);
		// Taken just before init, so the handshake delay is measured from this point.
		startTime = System.currentTimeMillis();
		new CorbaSupport().init();
		// This ORB served only to plant the stale binding.
		orb.shutdown(false);
		consumer = new ChannelConsumer();
		consumer.connect();
	}

	@AfterClass
	public static void stop() {
		consumer.disconnect();
	}

	@Test
	public void eventsReachTheClient() throws Exception {
		AutherIDRegister register = AutherIDRegister.getInstance();
		// Two clients register on the same key; remove hands them back in register order, as
		// client1,client2.
		register.register("3001", "query", "alarm", "client1");
		register.register("3001", "query", "alarm", "client2");
		NotifyHelper helper = NotifyHelper.getInstance();

		helper.sendNotification(notification("T_NOTIFY", register.remove("3001", "query", "alarm")));
		// 3002 was never registered here, yet the senior event is expected with target all.
		helper.sendSeniorNotification(notification("T_SENIOR", register.remove("3002")));
		// sendRespNotification uses the returnClientMsg event name but still carries a NotifyMsg
		// body.
		helper.sendRespNotification(notification("T_RESP_NOTIFY", new String[] { "client3" }));
		DNSSResponse resp = new DNSSResponse("client4", "op1", "act1");
		resp.setResult("0");
		resp.setParamValue("P", new String[] { "x", "y" });
		helper.sendDNSSResponse(resp, "T_RESP");

		NotifyMsg msg = NotifyMsgHelper.extract(check("T_NOTIFY", "notifyMsg", "client1,client2").remainder_of_body);
		assertEquals("T_NOTIFY", msg.type);
		assertEquals("[P]", Arrays.toString(msg.paramList));
		assertArrayEquals(new String[] { "x", "y" }, msg.valueList[0]);
		msg = NotifyMsgHelper.extract(check("T_SENIOR", "notifyMsg", "all").remainder_of_body);
		assertEquals("T_SENIOR", msg.type);
		msg = NotifyMsgHelper.extract(check("T_RESP_NOTIFY", "returnClientMsg", "client3").remainder_of_body);
		assertEquals("T_RESP_NOTIFY", msg.type);
		ReturnClientMsg ret = ReturnClientMsgHelper.extract(check("T_RESP", "returnClientMsg", "client4").remainder_of_body);
		// One joined string shows all four header and result values at once when they differ.
		assertEquals("client4/op1/act1/0", ret.header.authID + "/" + ret.header.operID + "/" + ret.header.action + "/" + ret.result);
		assertEquals("[P]", Arrays.toString(ret.paramList));
		assertArrayEquals(new String[] { "x", "y" }, ret.valueList[0]);

		// the handshake comes 20 s after start, to all
		msg = NotifyMsgHelper.extract(check("NF_HANDSHAKE", "notifyMsg", "all").remainder_of_body);
		// The 19000 ms bound accepts a handshake that arrives up to a second short of 20 s.
		assertTrue(System.currentTimeMillis() - startTime >= 19000);
		assertEquals("[SERVER_TIMESTAMP]", Arrays.toString(msg.paramList));
		// The timestamp value must have the yyyy-MM-dd HH:mm:ss shape.
		assertTrue(msg.valueList[0][0].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	private static DNSSNotification notification(String type, String[] target) {
		DNSSNotification ntfy = new DNSSNotification();
		ntfy.setType(type);
		ntfy.setTarget(target);
		ntfy.setParamValue("P", new String[] { "x", "y" });
		return ntfy;
	}

	/**
	 * The event of the type, received within 25 s, with its name, domain, send time and targets.
	 */
	private static StructuredEvent check(String type, String name, String targets) throws Exception {
		// The 25000 ms limit outlasts the handshake's 20 s delay.
		StructuredEvent event = consumer.waitFor(type, 0, 25000);
		assertNotNull(type + " must arrive", event);
		assertEquals("DNSS", event.header.fixed_header.event_type.domain_name);
		assertEquals(name, event.header.fixed_header.event_name);
		assertEquals("SERVER_TIME", event.header.variable_header[0].name);
		assertEquals("authID", event.filterable_data[0].name);
		// The authID field holds a string sequence, and its entries joined with commas must equal
		// targets.
		assertEquals(targets, String.join(",", StringSeqHelper.extract(event.filterable_data[0].value)));
		return event;
	}
}
