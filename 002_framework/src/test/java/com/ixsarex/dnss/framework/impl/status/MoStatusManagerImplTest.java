/*
 * Tests how MoStatusManagerImpl combines manage, heartbeat and alarm status into one status code,
 * how it tells listeners of changes, and that DeviceAPI hands out the bean defined in
 * etc/module-info.ini. Each test caches device 5001 and gives the manager a MoManager that returns
 * mo for that ID only.
 */
package com.ixsarex.dnss.framework.impl.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ByteArrayResource;

import com.ixsarex.dnss.framework.api.DeviceAPI;
import com.ixsarex.dnss.framework.api.mo.MO;
import com.ixsarex.dnss.framework.api.mo.MoManager;
import com.ixsarex.dnss.framework.api.status.MoStatusListener;
import com.ixsarex.dnss.framework.api.status.MoStatusManager;
import com.ixsarex.dnss.framework.api.status.Status;
import com.ixsarex.dnss.framework.api.status.StatusType;
import com.ixsarex.dnss.framework.cache.Device;
import com.ixsarex.dnss.framework.cache.DnssDeviceCache;

public class MoStatusManagerImplTest {

	private static final long ID = 5001L;

	private MO mo = new MO();

	/** The MO manager a device module hands in: it knows one MO. */
	private MoManager moManager = new MoManager() {
		public MO getMOByID(long moID) {
			return moID == ID ? mo : null;
		}
		public void addMO(MO mo) {}
		public void delMOByID(long moID) {}
		public void delMoBySN(String moSN) {}
		public void delMoByTag(String tagName, String tagValue) {}
		public MO getMoBySN(String moSN) { return null; }
		public MO getMoByTag(String tagName, String tagValue) { return null; }
		public void updateMO(MO mo) {}
	};

	/**
	 * JUnit makes a new instance per test, so every test starts with a fresh manager.
	 */
	private MoStatusManagerImpl manager = new MoStatusManagerImpl();

	@Before
	public void setUp() throws Exception {
		Device device = new Device();
		device.deviceID = ID;
		device.deviceSN = "SN5001";
		// Cached before every test under ID 5001, the ID all updates use.
		DnssDeviceCache.getInstance().add(device);
		manager.setMoManager(moManager);
		mo.zoneNo = new String[0];
	}

	@Test
	public void deviceApiGivesManagerOfModuleInfo() throws Exception {
		// the two beans of etc/module-info.ini; initDnssCache stands for the cache bean they wait for
		StringBuffer xml = new StringBuffer("<!DOCTYPE beans PUBLIC \"-//SPRING//DTD BEAN//EN\" "
				+ "\"http://www.springframework.org/dtd/spring-beans.dtd\"><beans>"
				+ "<bean id=\"initDnssCache\" class=\"java.lang.Object\"/>");
		BufferedReader in = new BufferedReader(new FileReader("etc/module-info.ini"));
		for (String line; (line = in.readLine()) != null;) {
			// Matches both the moStatusManager and deviceAPIMoStatusManager lines, whose quoted
			// IDs end in oStatusManager.
			if (line.contains("oStatusManager\"")) {
				xml.append(line);
			}
		}
		in.close();
		DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
		new XmlBeanDefinitionReader(factory).loadBeanDefinitions(new ByteArrayResource(xml.append(
				"</beans>").toString().getBytes("UTF-8")));
		// Creates both beans now, before DeviceAPI is asked for the manager.
		factory.preInstantiateSingletons();
		MoStatusManagerImpl bean = (MoStatusManagerImpl) factory.getBean("moStatusManager");
		// The test's MoManager is set on the bean after creation, so it can find the MO for ID
		// 5001.
		bean.setMoManager(moManager);

		MoStatusManager api = DeviceAPI.getMoStatusManager();
		assertSame(bean, api);
		api.updateManageStatus(ID, Status.STATUS_ONLINE);
		api.updateHeartBeatStatus(ID, Status.STATUS_HEARTBEAT_ON);
		api.updateAlarmStatus(ID, 40);
		// The online manage status reads 110 and heartbeat on reads 1, while the combined status
		// is 40 because the alarm outranks online with heartbeat on.
		assertEquals(110, api.queryManageStatus(ID).getStatusCode());
		assertEquals(1, api.queryHeartBeatStatus(ID).getStatusCode());
		assertEquals(40, api.queryStatus(ID).getStatusCode());
	}

	@Test
	public void statusByPriority() {
		// A worked order: heartbeat on alone gives 100, an alarm gives 40, heartbeat off gives 0,
		// and offline management gives 200, so each later update here outranks the one before.
		manager.updateHeartBeatStatus(ID, Status.STATUS_HEARTBEAT_ON);
		assertEquals(100, manager.queryStatus(ID).getStatusCode());
		manager.updateAlarmStatus(ID, Status.STATUS_ALARM_COMMON);
		assertEquals(40, manager.queryStatus(ID).getStatusCode());
		manager.updateHeartBeatStatus(ID, Status.STATUS_HEARTBEAT_OFF);
		assertEquals(0, manager.queryStatus(ID).getStatusCode());
		manager.updateManageStatus(ID, Status.STATUS_OFFLINE);
		assertEquals(200, manager.queryStatus(ID).getStatusCode());
	}

	@Test
	public void listenerToldWithMoOldAndNewStatus() throws Exception {
		// A queue with timed polls lets the test wait for the calls, whichever thread makes them.
		final LinkedBlockingQueue told = new LinkedBlockingQueue();
		manager.registerListener(new MoStatusListener() {
			public void changeStatus(MO monitoredDevice, StatusType changedStatus, Status oldStatus,
					Status newStatus) {
				told.add(new Object[] { monitoredDevice, changedStatus, oldStatus, newStatus });
			}
			public String getListenerName() {
				return "test";
			}
		});
		manager.updateManageStatus(ID, Status.STATUS_OFFLINE);
		manager.updateHeartBeatStatus(ID, Status.STATUS_HEARTBEAT_ON);

		Object[] manage = (Object[]) told.poll(5, TimeUnit.SECONDS);
		assertSame(mo, manage[0]);
		assertSame(StatusType.MANAGE, manage[1]);
		// Before any update the manage status reads -10; offline gives 200.
		assertEquals(-10, ((Status) manage[2]).getStatusCode());
		assertEquals(200, ((Status) manage[3]).getStatusCode());
		// The heartbeat call comes second, matching the update order, and goes from 0 to 1.
		Object[] heartbeat = (Object[]) told.poll(5, TimeUnit.SECONDS);
		assertSame(mo, heartbeat[0]);
		assertSame(StatusType.HeartBeat, heartbeat[1]);
		assertEquals(0, ((Status) heartbeat[2]).getStatusCode());
		assertEquals(1, ((Status) heartbeat[3]).getStatusCode());
	}
}
