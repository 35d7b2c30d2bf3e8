/*
 * Defines the contract for a module's configuration: reading and writing its runtime and
 * connection-pool properties, running its setup scripts on a pooled, supplied or system
 * connection, and running its pre- and post-upgrade scripts.
 */
package com.ixsarex.dnss.framework.tools;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.sql.DataSource;

public interface ConfigModule {

	public String DB_PROPERTY_FILE = "dbcp-config.properties";

	public void setRuntimeProperties(HashMap propertiesMap) throws Exception;

	public HashMap getRuntimeProperties() throws Exception;

	public void setDBProperties(HashMap propertiesMap) throws Exception;

	public HashMap getDBProperties() throws Exception;

	public HashMap getOutDBProperties() throws Exception;

	public void setOutDBProperties(HashMap propertiesMap) throws Exception;

	/**
	 * @param locale
	 * @throws Exception
	 */
	public void initModuleDB(Locale locale) throws Exception;

	/**
	 * In the shown implementation, true means all statements are attempted and a single exception
	 * is thrown at the end; false rethrows the first failure.
	 */
	public void initModuleDB(Locale locale, boolean isIgnoreError) throws Exception;

	/**
	 * The caller owns the connection and must close it.
	 */
	public void initModuleDB(Connection conn, Locale locale, boolean isIgnoreError) throws Exception;

	/**
	 * Implementations take a connection from sysds for the call.
	 */
	public void initModuleSysDB(DataSource sysds, Locale locale, boolean isIgnoreError) throws Exception;

	public void initModuleSysDB(Connection conn, Locale locale, boolean isIgnoreError) throws Exception;

	public List getResources();

	public String getRelativePath();

	public void setRelativePath(String relativePath);
	
	public void preUpgradeDB(Locale locale, boolean isIgnoreError) throws Exception;

	public void postUpgradeDB(Locale locale, boolean isIgnoreError) throws Exception;
}
