package com.ixsarex.common.dbcp;

import java.util.HashMap;

import javax.sql.DataSource;

/**
 * The program's named data sources.
 */
public class DataSourceManager {

	private static DataSourceManager instance = new DataSourceManager();

	private HashMap dataSources = new HashMap();

	public static DataSourceManager getInstance() {
		return instance;
	}

	private DataSourceManager() {
	}

	/**
	 * The data source registered under name, or null.
	 */
	public synchronized DataSource getDataSource(String name) {
		return (DataSource) dataSources.get(name);
	}

	public synchronized void addDataSource(String name, DataSource dataSource) {
		dataSources.put(name, dataSource);
	}
}
