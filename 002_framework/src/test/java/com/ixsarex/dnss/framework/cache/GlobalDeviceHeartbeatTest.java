/*
 * Starts CORBA support and a ChannelConsumer, caches one online and one offline device, then
 * starts the heartbeat and inspects its events. The first event is checked for domain, target and
 * one row per device zone, and the second must come about one interval later. consumer is static
 * so the class-level teardown can disconnect it.
 */
package com.ixsarex.dnss.framework.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixsarex.dnss.corba.NotifyMsg;
import com.ixsarex.dnss.corba.NotifyMsgHelper;
import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.clientcomm.ChannelConsumer;
import com.ixsarex.dnss.framework.clientcomm.CorbaSupport;
import com.ixsarex.nms.common.jacorb.JacORBProps;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.Test;
import org.omg.CORBA.StringSeqHelper;
import org.omg.CosNotification.StructuredEvent;

/**
 * GlobalDeviceHeartbeat broadcasts the cached devices' zones and statuses to all clients every
 * dnss.heartbeat.interval.
 */
public class GlobalDeviceHeartbeatTest {

	private static ChannelConsumer consumer;

	@AfterClass
	public static void stop() {
		consumer.disconnect();
	}

	@Test
	public void heartbeatListsEachDeviceZone() throws Exception {
		// The JacORB settings must be system properties before configuration and CORBA support
		// start.
		System.getProperties().putAll(JacORBProps.props);
		DNSSConfig.getInstance().init();
		new CorbaSupport().init();
		consumer = new ChannelConsumer();
		consumer.connect();
		DnssDeviceCache.getInstance().add(device(3001, "BTS", "7", true, 5, new String[] { "z1", "z2" }));
		DnssDeviceCache.getInstance().add(device(3002, "BSC", "8", false, 5, new String[] { "z3" }));
		// Started after both devices are cached, so the first heartbeat lists them.
		new GlobalDeviceHeartbeat().init();

		StructuredEvent first = consumer.waitFor("Dnss3000deviceHeartbeat", 0, 5000);
		assertNotNull("the first heartbeat comes at once", first);
		// Taken when the first event has been seen, a little after it was sent, hence the 1000 ms
		// slack below.
		long firstTime = System.currentTimeMillis();
		assertEquals("DNSS", first.header.fixed_header.event_type.domain_name);
		// The first filterable field carries the target list, here only "all".
		assertEquals("[all]", Arrays.toString(StringSeqHelper.extract(first.filterable_data[0].value)));
		NotifyMsg msg = NotifyMsgHelper.extract(first.remainder_of_body);
		List names = Arrays.asList(msg.paramList);
		String[] noinfo = msg.valueList[names.indexOf("DEVICE_NOINFO")];
		String[] tag = msg.valueList[names.indexOf("DEVICE_TAG")];
		String[] zone = msg.valueList[names.indexOf("ZONE_NO")];
		String[] status = msg.valueList[names.indexOf("STATUS")];
		// Sorted rows make the check independent of the order of devices and zones in the message.
		TreeSet rows = new TreeSet();
		for (int i = 0; i < noinfo.length; i++) {
			rows.add(tag[i] + "/" + noinfo[i] + "/" + zone[i] + "/" + status[i]);
		}
		// One row per zone: device 3001 has two zones and 3002 has one, giving 3.
		assertEquals(3, noinfo.length);
		// The offline device 3002 is reported as 200 although its deviceStatus is 5, while the
		// online 3001 keeps 5.
		assertEquals("[BSC/8/z3/200, BTS/7/z1/5, BTS/7/z2/5]", rows.toString());

		int interval = DNSSConfig.getInstance().getIntValue("dnss.heartbeat.interval");
		assertNotNull("the next heartbeat comes one interval later",
				consumer.waitFor("Dnss3000deviceHeartbeat", 1, interval + 3000));
		assertTrue(System.currentTimeMillis() - firstTime >= interval - 1000);
	}

	private static Device device(long id, String tag, String noInfo, boolean online, int status, String[] zones) {
		Device device = new Device();
		device.deviceID = id;
		device.deviceSN = "SN" + id;
		device.deviceTag = tag;
		device.deviceNoInfo = noInfo;
		device.isOnline = online;
		device.deviceStatus = status;
		device.zoneNo = zones;
		return device;
	}
}
