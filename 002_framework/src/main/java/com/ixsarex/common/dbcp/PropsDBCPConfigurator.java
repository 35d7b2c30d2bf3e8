package com.ixsarex.common.dbcp;

import com.ixsarex.dnss.common.util.ConfigUtil;

import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.dbcp.BasicDataSourceFactory;

/**
 * Creates the DBCP pools of a DBCP properties file (keys "n.property", see ConfigUtil) and
 * registers each in DataSourceManager under its "name" property.
 */
public class PropsDBCPConfigurator {

	public static void configure(String dbcpFileName) throws Exception {
		Iterator it = ConfigUtil.readNameMapFromDpcpFile(dbcpFileName).values().iterator();
		while (it.hasNext()) {
			Properties props = (Properties) it.next();
			DataSourceManager.getInstance().addDataSource(props.getProperty("name"),
					BasicDataSourceFactory.createDataSource(props));
		}
	}
}
