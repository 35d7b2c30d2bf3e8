/*
 * Checks that a channel class registered by name for a tag pair is what the factory then makes for
 * that pair.
 */
package com.ixsarex.dnss.framework.cache;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ixsarex.dnss.framework.biz.AbstractNEChannel;
import com.ixsarex.dnss.framework.necomm.NEMessage;

public class DnssDeviceModuleFactoryTest {

	@Test
	public void makesRegisteredChannelClass() throws Exception {
		DnssDeviceModuleFactory factory = DnssDeviceModuleFactory.getInstance();
		// The registration takes precedence over the built-in class of this pair.
		factory.registerNeChannelbyTag("300", "200", TestNeChannel.class.getName());
		assertTrue(factory.makeNEChannelByTag("300", "200") instanceof TestNeChannel);
	}

	/**
	 * Public, with the implicit no-argument constructor, because the factory receives only the
	 * class name.
	 */
	public static class TestNeChannel extends AbstractNEChannel {
		public void send(NEMessage msg) {
		}

		public void receive(NEMessage neMsg) {
		}
	}
}
