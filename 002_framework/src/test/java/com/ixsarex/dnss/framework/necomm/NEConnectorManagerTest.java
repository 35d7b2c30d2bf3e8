/*
 * Checks NEConnectorManager's lifecycle calls against TestConnector, a fake that counts connects
 * and disconnects and can be told to refuse connecting. Each test uses a new manager, and the
 * assertions read the fake's fields directly.
 */
package com.ixsarex.dnss.framework.necomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ixsarex.dnss.framework.biz.DNSSConfig;

public class NEConnectorManagerTest {

	@BeforeClass
	public static void initConfig() throws Exception {
		DNSSConfig.getInstance().init();
	}

	@Test
	public void addConnectsFirstAndRefusesDuplicateKey() throws Exception {
		NEConnectorManager manager = new NEConnectorManager();
		TestConnector first = new TestConnector();
		// Adding a connector connects it straight away.
		manager.addConnector("a", first);
		assertTrue(first.connected);
		try {
			manager.addConnector("a", new TestConnector());
			fail("a duplicate key must be refused");
		} catch (Exception ex) {
			// The duplicate is refused and the connector first registered under "a" stays in
			// place.
			assertSame(first, manager.getConnector("a"));
		}
		// The refused duplicate did not reconnect the first connector.
		assertEquals(1, first.connects);

		TestConnector broken = new TestConnector();
		// refuse makes connect throw IllegalStateException; the manager passes on a
		// RuntimeException and does not register "b".
		broken.refuse = true;
		try {
			manager.addConnector("b", broken);
			fail("a failed connect must be reported");
		} catch (RuntimeException ex) {
			assertNull(manager.getConnector("b"));
		}
	}

	@Test
	public void openStopRemoveAndStartAll() throws Exception {
		NEConnectorManager manager = new NEConnectorManager();
		TestConnector a = new TestConnector();
		TestConnector b = new TestConnector();
		manager.addConnector("a", a);
		manager.addConnector("b", b);

		// Opening a connector that is already connected disconnects it, then connects it again.
		manager.openConnector("a");
		assertEquals(1, a.disconnects);
		assertEquals(2, a.connects);

		manager.stopConnector("b");
		assertFalse(b.connected);
		// startAllConnectors connects only "b"; "a", already connected, keeps its count of 2.
		manager.startAllConnectors();
		assertTrue(b.connected);
		assertEquals(2, a.connects);

		// Removing disconnects the connector as well as unregistering it.
		manager.removeConnector("a");
		assertNull(manager.getConnector("a"));
		assertFalse(a.connected);
		try {
			manager.openConnector("a");
			fail("a removed connector cannot be opened");
		} catch (Exception ex) {
			assertEquals("Server Connector not found!", ex.getMessage());
		}
	}

	/**
	 * sendMessage and reconnect do nothing, since the tests only look at the connect state and the
	 * counters.
	 */
	static class TestConnector implements NEConnector {
		boolean connected = false;
		boolean refuse = false;
		int connects = 0;
		int disconnects = 0;

		public void sendMessage(NEMessage message) {
		}

		public boolean isConnected() {
			return connected;
		}

		public void disconnect() {
			disconnects++;
			connected = false;
		}

		public void connect() {
			if (refuse) {
				throw new IllegalStateException("connection refused");
			}
			connects++;
			connected = true;
		}

		public void reconnect() {
		}
	}
}
