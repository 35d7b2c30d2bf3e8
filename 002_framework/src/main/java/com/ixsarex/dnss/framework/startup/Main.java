/*
 * Starts the server in a fixed order. It merges the JacORB properties into the system properties
 * and sets up log4j, then reads the version file and loads the license. Next it writes
 * etc/dnss.xml from the module list, keeping only licensed modules. It refuses to start if the JMX
 * port already answers locally, and then builds the Spring context from the generated file.
 * Finally it registers a hook that closes that context when the JVM exits.
 */
package com.ixsarex.dnss.framework.startup;

import com.ixsarex.common.utils.SocketUtils;
import com.ixsarex.dnss.common.util.ConfigUtil;
import com.ixsarex.dnss.framework.DnssVersion;
import com.ixsarex.dnss.framework.biz.LicenseManager;
import com.ixsarex.nms.common.jacorb.JacORBProps;

import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class Main {
	
	/**
	 * Static so that ShutdownHook can reach it; it stays null if startup fails before the context
	 * is built.
	 */
	public static FileSystemXmlApplicationContext ctx;
	
	public static void main(String[] args){
		Logger log= null;
		try {			
			long startTime = System.currentTimeMillis();
			Properties sysProps = System.getProperties();
			sysProps.putAll(JacORBProps.props);
			System.setProperties(sysProps);
			// log4j rereads this file every 5000 ms, so logging changes apply while the server
			// runs.
			PropertyConfigurator.configureAndWatch("plugins/framework/log4j-config.properties",5000L);
			log = Logger.getLogger(Main.class);
			log.info("Start Dnss Server...");
			
			Properties props = new Properties();
			FileInputStream versionIn = new FileInputStream("etc/version");
			props.load(versionIn);
			versionIn.close();
			DnssVersion.setVersion(props.getProperty("dnss.version"));
			DnssVersion.setBuildTime(props.getProperty("dnss.releaseDate"));
			log.info("Version   :" + DnssVersion.getVersion());
			log.info("Build time:" + DnssVersion.getBuildTime());

			String startupFileName = "etc/dnss.xml";
			String licenseFileName = "lib/license.dat";

			LicenseManager licenseManager = LicenseManager.getInstance();
			licenseManager.init(licenseFileName);
			licenseManager.parse();

			String moduleInfoFileName = "etc/module-info.ini";
			StartupFileGenerator startupFileGenerator = new StartupFileGenerator(
					LicenseManager.getInstance(), moduleInfoFileName);
			// The file must be written here, because the Spring context below is built from it.
			startupFileGenerator.generate(startupFileName);
			
			int jmxHttpAdaptorPort = Integer.parseInt(ConfigUtil.getParamter("plugins/framework/framework-config.properties","MBeanServer.port"));
			// A listener already on the local JMX port is taken to mean another server instance is
			// running, and startup stops.
			boolean isSocketOccupied = SocketUtils.isSocketOccupied("127.0.0.1",jmxHttpAdaptorPort);
			if(isSocketOccupied){
			    throw new Exception("Port "+jmxHttpAdaptorPort+" has been occupied, please make sure if dnss server has been started.");
			}
			
			ctx = new FileSystemXmlApplicationContext(startupFileName);
			
			ShutdownHook hook = new ShutdownHook();
			Runtime.getRuntime().addShutdownHook(hook);
			
			long endTime = System.currentTimeMillis();
			log.info("Dnss Server started in " + (endTime - startTime) / 1000.0f + " seconds");
			int remainDay = LicenseManager.getInstance().getRemainDay();
			// For example, with 12 days left a warning is logged, but startup still succeeds.
			if (remainDay < 30) {
				log.warn("System will be expired in " + remainDay + " day.");
			}
		} catch (Throwable ex) {
			if(log != null){
				log.error("Failed to start server:", ex);
			}else{
			    System.out.println("Failed to start server:");
			    ex.printStackTrace();
			}
			// Any startup failure, including Errors, ends the JVM here with status 1.
			System.exit(1);
		}
	}
}
