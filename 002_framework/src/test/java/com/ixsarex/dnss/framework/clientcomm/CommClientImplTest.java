/*
 * Starts node 1 in this JVM from a Spring context built out of etc/module-info.ini and registers
 * TestChannels under the route tags LOCAL, NODE2 and NODE9. It adds TestFilter and TestMonitor,
 * launches node 2 as a child process and resolves node 1's CommClient from the naming service.
 * Each test sends ClientMsg requests through that client and checks the returned ReturnClientMsg,
 * the calls the LOCAL channel saw, and the operation IDs TestMonitor put into monitored. Requests
 * are routed by their ROUTE_TAG parameter, and the channel registered for a tag names the server
 * node that must answer.
 */
package com.ixsarex.dnss.framework.clientcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixsarex.dnss.common.util.ConfigUtil;
import com.ixsarex.dnss.corba.ClientMsg;
import com.ixsarex.dnss.corba.CommClient;
import com.ixsarex.dnss.corba.CommClientHelper;
import com.ixsarex.dnss.corba.MsgHeader;
import com.ixsarex.dnss.corba.RequestException;
import com.ixsarex.dnss.corba.ReturnClientMsg;
import com.ixsarex.dnss.corba.ReturnClientMsgHolder;
import com.ixsarex.dnss.framework.biz.ClientChannel;
import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.biz.DNSSNotification;
import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.biz.DNSSResponse;
import com.ixsarex.dnss.framework.biz.MainControl;
import com.ixsarex.nms.common.jacorb.JacORBProps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.Attribute;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExtHelper;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Node 1 is this JVM, started from the [framework] beans of etc/module-info.ini (without the device
 * cache, heartbeat and MO status beans); node 2 is a second program (main below) with its own
 * dnss.serverNode. The client uses an ORB of its own, so its calls go over IIOP.
 */
public class CommClientImplTest {

	private static FileSystemXmlApplicationContext ctx;
	private static Process node2;
	private static CommClient client;
	/**
	 * The LOCAL channel, kept so tests can inspect the requests it handled.
	 */
	private static TestChannel channel = new TestChannel("1");
	/**
	 * Filled by TestMonitor with each monitored operation ID; assertMonitored takes entries from
	 * it.
	 */
	private static LinkedBlockingQueue monitored = new LinkedBlockingQueue();

	@BeforeClass
	public static void startNodes() throws Exception {
		// JacORB settings go into system properties before the context and the ORBs start.
		System.getProperties().putAll(JacORBProps.props);
		File xml = File.createTempFile("dnss", ".xml");
		xml.deleteOnExit();
		StringBuffer beans = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE beans PUBLIC "
				+ "\"-//SPRING//DTD BEAN//EN\" \"http://www.springframework.org/dtd/spring-beans.dtd\">\n<beans>\n");
		// True while inside the [framework] section, so lines before the first header are skipped.
		boolean framework = false;
		for (String line : Files.readAllLines(new File("etc/module-info.ini").toPath())) {
			if (line.startsWith("[")) {
				// Every header line resets the flag, so copying stops at the next section.
				framework = line.equals("[framework]");
			} else if (framework && !line.matches(".*id=\"(initDnssCache|globalDeviceHeartbeat|moStatusManager|deviceAPIMoStatusManager)\".*")) {
				beans.append(line).append('\n');
			}
		}
		Files.write(xml.toPath(), beans.append("</beans>\n").toString().getBytes("UTF-8"));
		// Loading the context is what starts node 1.
		ctx = new FileSystemXmlApplicationContext("file:" + xml.getPath());

		MainControl.getInstance().addChannle("LOCAL", channel);
		// In this JVM these channels only name servers 2 and 9; no program runs as node 9.
		MainControl.getInstance().addChannle("NODE2", new TestChannel("2"));
		MainControl.getInstance().addChannle("NODE9", new TestChannel("9"));
		// Both are only constructed, not stored; the STOP refusals and monitored entries below
		// show they take part in request handling afterwards.
		new TestFilter();
		new TestMonitor();

		// Node 2 is started before the client looks anything up, and startNode2 returns only once
		// node 2 is ready.
		node2 = startNode2();
		ORB orb = ORB.init(new String[0], null);
		client = CommClientHelper.narrow(NamingContextExtHelper.narrow(
				orb.resolve_initial_references("NameService")).resolve_str("dnssClient/1"));
	}

	@AfterClass
	public static void stopNodes() {
		// The null checks cover a setup that failed before these fields were assigned.
		if (node2 != null) {
			node2.destroy();
		}
		if (ctx != null) {
			ctx.close();
		}
	}

	@Test
	public void requestReachesChannelAndIsLogged() throws Exception {
		String port = ConfigUtil.getParamter("plugins/framework/framework-config.properties", "MBeanServer.port");
		JMXConnector jmx = JMXConnectorFactory.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/dnss"));
		// Enabling DebugHelper over JMX makes the messages below get written to log/ClientMsg.txt.
		jmx.getMBeanServerConnection().setAttribute(new ObjectName("dnss:name=DebugHelper"), new Attribute("Enabled", Boolean.TRUE));
		jmx.close();
		File logFile = new File("log/ClientMsg.txt");
		// Only text appended after this offset is checked, so earlier runs do not count.
		long logStart = logFile.length();

		ReturnClientMsg ret = sendRI("auth", "LOCALOP", "LOCAL");
		assertEquals(Arrays.asList("auth", "LOCALOP", "3"), Arrays.asList(ret.header.authID, ret.header.operID, ret.header.action));
		assertEquals("0", ret.result);
		assertEquals("done", ret.reason);
		// Only the channel's NODE parameter comes back; "1" shows that the LOCAL channel of this
		// node answered.
		assertEquals(Arrays.asList("NODE"), Arrays.asList(ret.paramList));
		assertEquals("1", ret.valueList[0][0]);
		// Waiting for the monitor also means the request has been fully handled.
		assertMonitored("LOCALOP");

		// login is left out of the log; the monitor after the logger tells when both are written
		ClientMsg login = msg("auth", "000010", "LOCAL");
		login.header.action = "0";
		client.send_r_i(login, new ReturnClientMsgHolder());
		assertMonitored("000010");
		// so is the periodic password change, also when it is sent without a reply
		ClientMsg password = msg("auth", "130006", "LOCAL");
		password.header.action = "1";
		client.send_r(password);
		assertMonitored("130006");
		String log = new String(Files.readAllBytes(logFile.toPath()), "UTF-8").substring((int) logStart);
		// The request appears as authID, operID and action; the response adds RESULT and REASON
		// lines.
		assertTrue(log, log.contains(" CLIENT -> SERVER: auth, LOCALOP, 3"));
		assertTrue(log, log.contains(" SERVER -> CLIENT: auth, LOCALOP, 3\nRESULT:0\nREASON:done"));
		assertFalse(log, log.contains("000010"));
		assertFalse(log, log.contains("130006"));
	}

	@Test
	public void requestErrorPaths() throws Exception {
		// No channel is registered for this tag, so the request fails with the ROUTE_FAIL text.
		ReturnClientMsg ret = sendRI("auth", "OP", "NOSUCHTAG");
		assertEquals("1", ret.result);
		assertEquals(DNSSConfig.getInstance().getResourceBundle().getString("ROUTE_FAIL"), ret.reason);

		try {
			// Plain send is rejected with RequestException; reaching the empty catch is the pass.
			client.send(msg("auth", "OP", "LOCAL"));
			fail("send is not supported");
		} catch (RequestException ex) {
		}

		// Cleared so the check below sees only what STOP could have caused.
		channel.calls.clear();
		ret = sendRI("auth", "STOP", "LOCAL");
		// The filter's own result and reason come back unchanged, and the channel is never called.
		assertEquals(Arrays.asList("1", "refused"), Arrays.asList(ret.result, ret.reason));
		assertTrue(channel.calls.isEmpty());

		// send_r returns no reply; the LOCAL channel's call queue shows the request was delivered.
		client.send_r(msg("auth", "ASYNC", "LOCAL"));
		assertEquals("ASYNC", ((DNSSRequest) channel.calls.poll()).getOperID());
		assertMonitored("ASYNC");
	}

	@Test
	public void requestForwardedToOtherNode() throws Exception {
		ReturnClientMsg ret = sendRI("auth", "REMOTEOP", "NODE2");
		assertEquals(Arrays.asList("auth", "REMOTEOP", "0", "done"), Arrays.asList(ret.header.authID, ret.header.operID, ret.result, ret.reason));
		// NODE is found by name, since forwarded replies may carry more parameters.
		assertEquals("2", ret.valueList[Arrays.asList(ret.paramList).indexOf("NODE")][0]);

		// the filter names the user; node 2 gets USERNAME and ROLE_NAME from the server context
		ret = sendRI("admin", "REMOTEOP", "NODE2");
		List names = Arrays.asList(ret.paramList);
		// These are the values TestFilter set for authID admin, echoed back by node 2's channel.
		assertEquals("admin", ret.valueList[names.indexOf("USERNAME")][0]);
		assertEquals("operator", ret.valueList[names.indexOf("ROLE_NAME")][0]);

		ret = sendRI("auth", "REMOTEOP", "NODE9");
		assertEquals("1", ret.result);
		// No program runs as node 9, so the reason is ROUTE_SERVER_UNSTART formatted with "9".
		assertEquals(MessageFormat.format(DNSSConfig.getInstance().getResourceBundle().getString("ROUTE_SERVER_UNSTART"), "9"), ret.reason);

		// A module-side request rather than a client one: ROUTE_SERVER_NODE 2 sends it to node 2,
		// whose channel answers.
		DNSSRequest req = new DNSSRequest();
		req.setHeader("auth", "MODOP", "3");
		req.setParamValue("ROUTE_TAG", "NODE2");
		req.setParamValue("ROUTE_SERVER_NODE", "2");
		DNSSResponse resp = new DNSSResponse();
		MainControl.getInstance().moduleProcess(req, resp);
		assertEquals(Arrays.asList("0", "done", "2"), Arrays.asList(resp.getResult(), resp.getReason(), resp.getParamValue("NODE")));
	}

	private static ClientMsg msg(String authID, String operID, String routeTag) {
		// Action "3"; ROUTE_TAG is the only parameter and chooses the channel.
		return new ClientMsg(new MsgHeader(authID, operID, "3"), new String[] { "ROUTE_TAG" }, new String[][] { { routeTag } });
	}

	/** Monitors run in the chain's own thread, after the request; earlier requests may come first. */
	private static void assertMonitored(String operID) throws Exception {
		Object seen;
		// Older IDs are skipped; a 10 s poll that finds nothing leaves null, and the assertion
		// fails.
		do {
			seen = monitored.poll(10, TimeUnit.SECONDS);
		} while (seen != null && !seen.equals(operID));
		assertEquals(operID, seen);
	}

	private static ReturnClientMsg sendRI(String authID, String operID, String routeTag) throws Exception {
		ReturnClientMsgHolder holder = new ReturnClientMsgHolder();
		client.send_r_i(msg(authID, operID, routeTag), holder);
		// The call fills the holder with the reply.
		return holder.value;
	}

	/** Runs main below in a folder of its own (under log/) whose settings say dnss.serverNode=2; waits for its "ready". */
	private static Process startNode2() throws Exception {
		File home = new File("log/node2");
		new File(home, "etc").mkdirs();
		new File(home, "plugins/framework").mkdirs();
		// Copied unchanged; node 2 reads these files relative to its own working folder.
		String[] files = { "etc/jacorb.properties", "plugins/framework/framework-resource.properties" };
		for (int i = 0; i < files.length; i++) {
			Files.copy(new File(files[i]).toPath(), new File(home, files[i]).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Properties config = new Properties();
		FileInputStream in = new FileInputStream("plugins/framework/framework-config.properties");
		config.load(in);
		in.close();
		// The only setting that differs from node 1.
		config.setProperty(DNSSConfig.PARAM_SERVER_NODE, "2");
		FileOutputStream out = new FileOutputStream(new File(home, "plugins/framework/framework-config.properties"));
		config.store(out, null);
		out.close();

		File output = new File(home, "node2.out");
		// Same JVM and class path; the main class is this test class, so main below runs.
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), CommClientImplTest.class.getName());
		// Node 2's relative paths resolve under its home folder, and its output goes to node2.out
		// for the readiness check.
		Process process = builder.directory(home).redirectErrorStream(true).redirectOutput(output).start();
		// Up to 300 checks 100 ms apart, about 30 s in all, ending early if the process dies.
		for (int i = 0; i < 300 && process.isAlive(); i++) {
			if (new String(Files.readAllBytes(output.toPath()), "UTF-8").contains("node 2 ready")) {
				return process;
			}
			Thread.sleep(100);
		}
		// The collected output goes into the exception to show why the start failed.
		process.destroy();
		throw new Exception("node 2 did not start: " + new String(Files.readAllBytes(output.toPath()), "UTF-8"));
	}

	/** Node 2: started the way the program starts the framework, with one channel; ends when its input closes. */
	public static void main(String[] args) throws Exception {
		System.getProperties().putAll(JacORBProps.props);
		// Reads the configuration from the node 2 folder, which is the working directory here.
		DNSSConfig.getInstance().init();
		new CorbaSupport().init();
		MainControl.getInstance().addChannle("NODE2", new TestChannel("2"));
		// This is the line startNode2 watches for, printed only after CORBA support and the
		// channel are set up.
		System.out.println("node 2 ready");
		// Blocks on standard input, which the parent never writes to.
		System.in.read();
		System.exit(0);
	}

	/** A device module's channel: answers for its node, with the user it was given. */
	static class TestChannel implements ClientChannel {
		private String node;
		/**
		 * Every request handed to clientProcess, in order.
		 */
		LinkedBlockingQueue calls = new LinkedBlockingQueue();

		TestChannel(String node) {
			this.node = node;
		}

		public void clientProcess(DNSSRequest req, DNSSResponse resp) {
			calls.add(req);
			// The result is not set here; the tests read "0" for handled requests.
			resp.setReason("done");
			resp.setParamValue("NODE", node);
			// Set only for authID admin, by TestFilter.
			if (req.getAttribute("USERNAME") != null) {
				resp.setParamValue("USERNAME", (String) req.getAttribute("USERNAME"));
				resp.setParamValue("ROLE_NAME", (String) req.getAttribute("ROLE_NAME"));
			}
		}

		public void moduleProcess(DNSSRequest req, DNSSResponse resp) {
			// Passes module requests back to the main control, which routes them.
			MainControl.getInstance().moduleProcess(req, resp);
		}

		public void sendNotification(DNSSNotification ntfy) {
		}

		public String getServerNode(DNSSRequest req) {
			// Returns the node fixed at construction, whatever the request.
			return node;
		}
	}

	/** Stops operation STOP with its own response; names the user of authID admin. */
	static class TestFilter extends AbstractClientRequestFilter {
		public boolean filterSyncRequest(DNSSRequest req, DNSSResponse resp) {
			// Names the user in request attributes, which the USERNAME test shows reaching node 2.
			if (req.getAuthID().equals("admin")) {
				req.setAttribute("USERNAME", "admin");
				req.setAttribute("ROLE_NAME", "operator");
			}
			if (req.getOperID().equals("STOP")) {
				resp.setResult("1");
				resp.setReason("refused");
				// Returning false stops the request, and resp, already filled, becomes the reply.
				return false;
			}
			return true;
		}

		public boolean filterAsyncRequest(DNSSRequest req) {
			return true;
		}

		public String getName() {
			return "test";
		}
	}

	/**
	 * Records the operation ID of each sync and async request into monitored.
	 */
	static class TestMonitor extends AbstractClientMsgMonitor {
		public void monitorSyncRequest(DNSSRequest req, DNSSResponse resp) {
			monitored.add(req.getOperID());
		}

		public void monitorAsyncRequest(DNSSRequest req) {
			monitored.add(req.getOperID());
		}

		public String getName() {
			return "test";
		}
	}
}
