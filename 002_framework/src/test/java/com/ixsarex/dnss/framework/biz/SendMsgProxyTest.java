/*
 * Exercises the send proxy of a test module control. The proxy sends each message through the up
 * channel registered under its device's key and hands back the reply matched by sequence.
 * TestNeChannel records every message it sends. From a new thread it feeds an echo with the same
 * device ID and sequence to the module control's receiveNeMsg, which is how replies reach the
 * waiting proxy. Its silent and failNext flags produce the timeout and send-failure cases. setUp
 * builds a new module and channel for every test, while the configuration, whose resource bundle
 * gives the expected error texts, is read once per class.
 */
package com.ixsarex.dnss.framework.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import EDU.oswego.cs.dl.util.concurrent.TimeoutException;

import com.ixsarex.common.queue.BlockingQueue;
import com.ixsarex.common.queue.QueueFactory;
import com.ixsarex.dnss.common.exception.DeviceOfflineException;
import com.ixsarex.dnss.common.util.CacheKeyUtil;
import com.ixsarex.dnss.framework.cache.Device;
import com.ixsarex.dnss.framework.cache.DnssDeviceCache;
import com.ixsarex.dnss.framework.necomm.NEMessage;
import com.ixsarex.dnss.framework.necomm.NEMsgConst;

public class SendMsgProxyTest {

	private static final long DEVICE_ID = 4001L;

	private TestModuleControl module;
	private TestNeChannel channel;

	@BeforeClass
	public static void initConfig() throws Exception {
		// Loaded before any test, since text() reads the expected messages from this
		// configuration's resource bundle.
		DNSSConfig.getInstance().init();
	}

	@Before
	public void setUp() {
		module = new TestModuleControl();
		channel = new TestNeChannel();
		// Without the parent, receive would have no module control to pass the echo to.
		channel.setParentModuleControl(module);
		// The proxy looks the channel up by this key; device 4003, never registered, shows the
		// refusal when it is missing.
		module.addUpNeChannel(CacheKeyUtil.getUpNeChannelKey(DEVICE_ID), channel);
	}

	@Test
	public void syncSendReturnsReplyWithSameSequence() throws Exception {
		TestMessage msg = message(DEVICE_ID, 1);
		// The reply is a new TestMessage built by the channel, so assertNotSame proves the proxy
		// returned the echo and not the message it sent.
		NEMessage reply = module.getSendMsgProxy().sendNeMsg(2000, msg);
		assertNotSame(msg, reply);
		assertEquals(Integer.valueOf(1), reply.getSequence());
	}

	@Test
	public void noReplyGivesTimeoutText() throws Exception {
		// The channel still records the message but never answers, so the 100 ms wait runs out.
		channel.silent = true;
		try {
			module.getSendMsgProxy().sendNeMsg(100, message(DEVICE_ID, 2));
			fail("a silent device must time out");
		} catch (TimeoutException ex) {
			assertEquals(text("DECVICE_TIME_OUT"), ex.getMessage());
		}
	}

	@Test
	public void offlineDeviceIsRefused() throws Exception {
		Device device = new Device();
		device.deviceID = 4002L;
		device.deviceSN = "SN4002";
		device.isOnline = false;
		// Device 4002 is put offline in the shared device cache and is given a channel below, so
		// the refusal comes from its online state alone.
		DnssDeviceCache.getInstance().add(device);
		module.addUpNeChannel(CacheKeyUtil.getUpNeChannelKey(4002L), channel);
		try {
			module.getSendMsgProxy().sendNeMsg(2000, message(4002L, 3));
			fail("an offline device must be refused");
		} catch (DeviceOfflineException ex) {
			assertEquals(text("DEVICE_OFFLINE"), ex.getMessage());
		}
		// The offline check happens before sending, so the channel saw nothing.
		assertEquals(0, channel.sent.size());
	}

	@Test
	public void deviceWithoutUpChannelIsRefused() throws Exception {
		try {
			module.getSendMsgProxy().sendNeMsg(2000, message(4003L, 4));
			fail("a device without up channel must be refused");
		} catch (Exception ex) {
			assertEquals(text("PARENTCHANNEL_NOTEXIST"), ex.getMessage());
		}
	}

	@Test
	public void batchSendReturnsReplyToFirstMessage() throws Exception {
		// Two messages with sequences 5 and 6 both go out, and the reply returned is the one
		// matching the first, sequence 5.
		NEMessage reply = module.getSendMsgProxy().sendNeMsg(2000,
				new NEMessage[] { message(DEVICE_ID, 5), message(DEVICE_ID, 6) });
		assertEquals(Integer.valueOf(5), reply.getSequence());
		assertEquals(2, channel.sent.size());
	}

	@Test
	public void replyGoesToQueue() throws Exception {
		BlockingQueue queue = QueueFactory.createBlockingQueue(10);
		// This form returns without waiting; the proxy later puts the reply into the queue, and
		// the poll waits up to 2000 ms for it.
		module.getSendMsgProxy().sendNeMsg(message(DEVICE_ID, 7), queue);
		NEMessage reply = (NEMessage) queue.poll(2000);
		assertEquals(Integer.valueOf(7), reply.getSequence());
	}

	@Test
	public void failedSendLeavesNoWaiter() throws Exception {
		// Only the next send throws, because the flag resets itself.
		channel.failNext = true;
		try {
			module.getSendMsgProxy().sendNeMsg(1000, message(DEVICE_ID, 8), channel);
			fail("the failed send must be reported");
		} catch (Exception ex) {
			assertEquals("link down", ex.getMessage());
		}
		// A waiter left behind would swallow this send and let it time out.
		NEMessage reply = module.getSendMsgProxy().sendNeMsg(1000, message(DEVICE_ID, 8), channel);
		assertEquals(Integer.valueOf(8), reply.getSequence());
	}

	private static String text(String key) {
		return DNSSConfig.getInstance().getResourceBundle().getString(key);
	}

	private static TestMessage message(long deviceID, int seq) {
		TestMessage msg = new TestMessage();
		msg.setDeviceID(deviceID);
		msg.setSequence(Integer.valueOf(seq));
		return msg;
	}

	/**
	 * The device module's control: replies reach its send proxy.
	 */
	static class TestModuleControl extends AbstractModuleControl {
		TestModuleControl() {
			sendMsgProxy = new SendMsgProxy(this);
		}
	}

	/**
	 * The device behind the up channel: answers each message with the same sequence from a thread
	 * of its own, unless silent.
	 */
	static class TestNeChannel extends AbstractNEChannel {
		Vector sent = new Vector();
		boolean silent = false;
		boolean failNext = false;

		public void send(NEMessage msg) throws Exception {
			if (failNext) {
				// Reset before throwing, so the retry at the end of failedSendLeavesNoWaiter
				// reaches the device.
				failNext = false;
				throw new Exception("link down");
			}
			sent.add(msg);
			if (silent) {
				return;
			}
			// The echo keeps the sent device ID and sequence, the two fields the tests set on
			// every message.
			final TestMessage reply = message(msg.getDeviceID(), ((Integer) msg.getSequence()).intValue());
			// A thread of its own lets send return before the reply arrives, so the proxy is
			// already waiting when it comes.
			new Thread() {
				public void run() {
					receive(reply);
				}
			}.start();
		}

		public void receive(NEMessage neMsg) {
			getParentModuleControl().receiveNeMsg(neMsg);
		}
	}

	static class TestMessage extends NEMessage {
		/**
		 * The message type is a fixed constant and the content is empty; only device ID and
		 * sequence vary between messages.
		 */
		public int getMessageType() {
			return NEMsgConst.MSG_TYPE_BSC;
		}

		public byte[] getContent() {
			return new byte[0];
		}
	}
}
