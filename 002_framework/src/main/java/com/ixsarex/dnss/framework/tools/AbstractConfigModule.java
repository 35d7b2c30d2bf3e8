/*
 * Locates a module's runtime properties file and connection-pool (dbcp) properties file, and runs
 * the module's SQL scripts over a pooled or a supplied connection. A file name set through a
 * setter is placed under relativePath; otherwise ConfigUtil derives it from relativePath and
 * basename. Script lists are comma-separated values in the runtime properties, under keys built
 * from the database type name and the locale language, and each entry resolves to a file under the
 * module's "db/<type>" directory. Module setup runs five numbered stages, system setup runs one
 * pass, and pre- and post-upgrade each run a single combined list. In ignore-error mode, failing
 * statements are printed to standard error and one exception is thrown after the whole run.
 */
package com.ixsarex.dnss.framework.tools;

import com.ixsarex.common.dbcp.DataSourceManager;
import com.ixsarex.common.dbcp.PropsDBCPConfigurator;
import com.ixsarex.common.utils.FuncDBUtil;
import com.ixsarex.dnss.common.util.ConfigUtil;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.sql.DataSource;

public abstract class AbstractConfigModule implements ConfigModule {

	/**
	 * Used to derive the default config and dbcp file names and the script directory, and is named
	 * in the error messages thrown after failed script runs.
	 */
	protected String basename;

	/**
	 * Name looked up in DataSourceManager by getConnection; while it is null, no connection is
	 * opened and the script-running methods that depend on getConnection run nothing.
	 */
	protected String datasourceName;

	protected String[] moduleSqlFiles;

	protected String[] procedureSqlFiles;

	/**
	 * @return Returns the configFileName.
	 */
	public String getConfigFileName() {
		// An explicit name takes precedence and is joined to relativePath with the platform
		// separator, e.g. relativePath "/opt/app" and name "run.properties" give
		// "/opt/app/run.properties" on Unix.
		if (configFileName != null && !configFileName.equals("")) {
			return relativePath + File.separator + configFileName;
		}
		return ConfigUtil.getConfigFileName(relativePath, getBasename());
	}

	/**
	 * @param configFileName
	 *            The configFileName to set.
	 */
	public void setConfigFileName(String configFileName) {
		this.configFileName = configFileName;
	}

	/**
	 * @return Returns the dbcpFileName.
	 */
	public String getDbcpFileName() {
		// Same precedence as getConfigFileName: an explicit dbcp name is joined to relativePath,
		// otherwise ConfigUtil derives it from relativePath and basename.
		if (dbcpFileName != null && !dbcpFileName.equals("")) {
			return relativePath + File.separator + dbcpFileName;
		}
		return ConfigUtil.getdpcpFileName(relativePath, getBasename());
	}

	/**
	 * @param dbcpFileName
	 *            The dbcpFileName to set.
	 */
	public void setDbcpFileName(String dbcpFileName) {
		this.dbcpFileName = dbcpFileName;
	}

	/**
	 * Names of data sources that getOutDBProperties must find in the dbcp file; setOutDbnamelist
	 * appends to this list rather than replacing it.
	 */
	protected List outDbnamelist = new ArrayList();

	private String relativePath;

	private String configFileName;

	private String dbcpFileName;

	/**
	 * Every script-list getter rereads this file, so values written here are used on the next
	 * lookup.
	 */
	public void setRuntimeProperties(HashMap propertiesMap) throws Exception {
		ConfigUtil.setParamter(getConfigFileName(), propertiesMap);
	}

	public HashMap getRuntimeProperties() throws Exception {
		return ConfigUtil.getParamter(getConfigFileName());
	}

	public void setDBProperties(HashMap propertiesMap) throws Exception {
		ConfigUtil.writeBackToDbcpFile(propertiesMap, getDbcpFileName());
	}

	public HashMap getDBProperties() throws Exception {
		return ConfigUtil.readFromDpcpFile(getDbcpFileName());
	}

	/**
	 * Returns null when no names are listed. The first pass checks each listed name against the
	 * file's name map and throws on the first name that is missing. The second pass rereads the
	 * file keyed by entry number and keeps entries whose "name" property is listed, so the result
	 * is keyed by the file's entry keys, not by name.
	 */
	public HashMap getOutDBProperties() throws Exception {
		if (this.outDbnamelist == null || this.outDbnamelist.size() == 0)
			return null;

		HashMap allmap = ConfigUtil.readNameMapFromDpcpFile(getDbcpFileName());
		HashMap outmap = new HashMap();

		int i = 0;
		for (i = 0; i < this.outDbnamelist.size(); i++) {
			String key = (String) this.outDbnamelist.get(i);
			if (allmap.get(key) == null)
				throw new Exception("Out Datasource:" + key
						+ " doesn't found in dbcpfile!");
		}

		// Reread in the other layout so that the returned map has the same shape as
		// getDBProperties and can be passed back to setOutDBProperties.
		allmap = ConfigUtil.readFromDpcpFile(getDbcpFileName());
		for (Iterator it = allmap.keySet().iterator(); it.hasNext();) {
			String numkey = it.next().toString();
			Properties datamap = (Properties) allmap.get(numkey);
			if (this.outDbnamelist.contains(datamap.get("name"))) {
				outmap.put(numkey, datamap);
			}
		}

		return outmap;
	}

	/**
	 * Writes to the same dbcp file as setDBProperties.
	 */
	public void setOutDBProperties(HashMap propertiesMap) throws Exception {
		ConfigUtil.writeBackToDbcpFile(propertiesMap, getDbcpFileName());
	}

	public void initModuleDB(Locale locale) throws Exception {
		initModuleDB(locale, true);
	}

	/**
	 * Configures the pool from the dbcp file only if the file exists, a datasource name is set,
	 * and no data source of that name is registered yet, so repeated calls do not reconfigure it.
	 * Returns null when no name is set or the data source is still absent after configuring.
	 */
	protected Connection getConnection() throws Exception {
		DataSourceManager nmsDataSources = DataSourceManager.getInstance();
		File dbfile = new File(getDbcpFileName());
		if (dbfile.exists() && this.getDatasourceName() != null
				&& nmsDataSources.getDataSource(this.getDatasourceName()) == null)
			PropsDBCPConfigurator.configure(getDbcpFileName());
		if (this.getDatasourceName() != null
				&& nmsDataSources.getDataSource(this.getDatasourceName()) != null) {
			return nmsDataSources.getDataSource(
					this.getDatasourceName()).getConnection();
		}
		return null;
	}

	/**
	 * The connection is closed in finally even when a script throws; when getConnection returns
	 * null, nothing runs and no error is raised.
	 */
	public void initModuleDB(Locale locale, boolean isIgnoreError)
			throws Exception {
		Connection conn = getConnection();
		if (conn != null) {
			try {
				initModuleDB(conn, locale, isIgnoreError);
			} finally {
				conn.close();
			}
		}
	}

	/**
	 * Within each stage, function files run first, then plain SQL files, then procedure files.
	 * Function and procedure files are split with getProcedureSQLContent and plain files with
	 * getSQLContent. Blank statements are skipped. When isIgnoreError is false, the first failure
	 * is rethrown and later statements do not run.
	 */
	public void initModuleDB(Connection conn, Locale locale,
			boolean isIgnoreError) throws Exception {
		{
			FuncDBUtil dbutil = new FuncDBUtil(conn);
			boolean haserr = false;

			// scripts are run in up to five numbered stages
			for (int index = 0; index < 5; index++) {
				// Stage 0 reads the unsuffixed key, e.g. "oracle.en.module.functions", and stage 2
				// reads "oracle.en.module.functions.2"; a stage with no value is skipped. Each
				// getter rereads the runtime file and the database type.
				String[] funcfiles = getModuleFunctionFiles(locale, index);
				if (funcfiles != null && funcfiles.length != 0) {
					for (int i = 0; i < funcfiles.length; i++) {
						String[] precsqls = ConfigUtil
								.getProcedureSQLContent(funcfiles[i]);

						for (int j = 0; j < precsqls.length; j++) {
							try {
								if (precsqls[j].trim().length() > 0) {
									dbutil.executeUpdate(precsqls[j]);
								}
							} catch (Exception ex) {
								// The failing statement and its exception are printed before
								// deciding whether to continue, so in ignore mode every failure is
								// still visible.
								System.err.println(precsqls[j]);
								System.err.println(ex);
								if (isIgnoreError) {
									haserr = true;
								} else {
									throw ex;
								}
							}
						}

					}
				}

				String[] sqlfiles = getModuleSqlFiles(locale, index);

				if (sqlfiles != null && sqlfiles.length != 0) {
					for (int i = 0; i < sqlfiles.length; i++) {
						String[] sqls = ConfigUtil.getSQLContent(sqlfiles[i]);

						for (int j = 0; j < sqls.length; j++) {
							try {
								if (sqls[j].trim().length() > 0) {
									dbutil.executeUpdate(sqls[j]);
								}
							} catch (Exception ex) {
								System.err.println(sqls[j]);
								System.err.println(ex);
								if (isIgnoreError) {
									haserr = true;
								} else {
									throw ex;
								}
							}
						}
					}
				}

				String[] precfiles = getModuleProcedureSqlFiles(locale, index);

				if (precfiles != null && precfiles.length != 0) {

					for (int i = 0; i < precfiles.length; i++) {
						String[] precsqls = ConfigUtil
								.getProcedureSQLContent(precfiles[i]);
						for (int j = 0; j < precsqls.length; j++) {
							try {
								if (precsqls[j].trim().length() > 0) {
									dbutil.executeUpdate(precsqls[j]);
								}
							} catch (Exception ex) {
								System.err.println(precsqls[j]);
								System.err.println(ex);
								if (isIgnoreError) {
									haserr = true;
								} else {
									throw ex;
								}
							}
						}
					}
				}
			}

			// Reached only in ignore mode after every stage has run; the exception does not say
			// how many statements failed.
			if (haserr == true)
				throw new Exception("excute module " + basename
						+ " database script counter error");
		}

	}

	public void initModuleSysDB(DataSource sysds, Locale locale,
			boolean isIgnoreError) throws Exception {
		// The connection comes from the caller's data source instead of the module pool, and is
		// closed in finally.
		Connection conn = sysds.getConnection();
		try {
			initModuleSysDB(conn, locale, isIgnoreError);
		} finally {
			conn.close();
		}
	}

	public void initModuleSysDB(Connection conn, Locale locale,
			boolean isIgnoreError) throws Exception {

		// When no system SQL files are configured, the method returns here, so system procedure
		// files are not run either.
		String[] sqlfiles = getSysSqlFiles(locale);

		if (sqlfiles == null || sqlfiles.length == 0)
			return;
		FuncDBUtil dbutil = new FuncDBUtil(conn);
		boolean haserr = false;

		for (int i = 0; i < sqlfiles.length; i++) {
			String[] sqls = ConfigUtil.getSQLContent(sqlfiles[i]);

			for (int j = 0; j < sqls.length; j++) {
				try {
					if (sqls[j].trim().length() > 0) {
						dbutil.executeUpdate(sqls[j]);
					}
				} catch (Exception ex) {
					System.err.println(sqls[j]);
					System.err.println(ex);
					if (isIgnoreError) {
						haserr = true;
					} else {
						throw ex;
					}
				}

			}
		}

		// Procedure files run after all plain system SQL, with the same error handling; a null
		// list is handled by the loop condition.
		String[] precfiles = getSysProcedureSqlFiles(locale);

		for (int i = 0; precfiles != null && i < precfiles.length; i++) {
			String[] precsqls = ConfigUtil.getProcedureSQLContent(precfiles[i]);

			for (int j = 0; j < precsqls.length; j++) {
				try {
					if (precsqls[j].trim().length() > 0) {
						dbutil.executeUpdate(precsqls[j]);
					}
				} catch (Exception ex) {
					System.err.println(precsqls[j]);
					System.err.println(ex);
					if (isIgnoreError) {
						haserr = true;
					} else {
						throw ex;
					}
				}
			}
		}

		// Thrown once, after all system statements have been tried, when any of them failed in
		// ignore mode.
		if (haserr == true)
			throw new Exception("excute module " + basename
					+ " system database  script counter error");

	}

	/**
	 * The base implementation supplies no resources and returns null, not an empty list.
	 */
	public List getResources() {
		return null;
	}

	public String getBasename() {
		return basename;
	}

	public String getDatasourceName() {
		return datasourceName;
	}

	/**
	 * Builds the key e.g. "mysql.zh.module.functions", appending ".<index>" for index 1 and above.
	 * Splits the value on commas and resolves each entry; an empty entry between two commas makes
	 * getDbfileAbsolutePath throw.
	 */
	protected String[] getModuleFunctionFiles(Locale locale, int index)
			throws Exception {
		HashMap runprop = getRuntimeProperties();
		String filekey = getDBTypename() + "." + locale.getLanguage()
				+ ".module.functions";
		if (index >= 1)
			filekey = filekey + "." + index;
		String filenames = (String) runprop.get(filekey);
		String[] filenameArray = null;
		if (filenames == null || filenames.trim().length() == 0)
			return null;
		filenameArray = filenames.split(",");
		for (int i = 0; i < filenameArray.length; i++) {
			filenameArray[i] = getDbfileAbsolutePath(filenameArray[i]);
		}
		return filenameArray;
	}

	/**
	 * Same key scheme as getModuleFunctionFiles, with ".module.sqlfiles".
	 */
	protected String[] getModuleSqlFiles(Locale locale, int index)
			throws Exception {
		HashMap runprop = getRuntimeProperties();
		String filekey = getDBTypename() + "." + locale.getLanguage()
				+ ".module.sqlfiles";
		if (index >= 1)
			filekey = filekey + "." + index;
		String filenames = (String) runprop.get(filekey);
		String[] filenameArray = null;
		if (filenames == null || filenames.trim().length() == 0)
			return null;
		filenameArray = filenames.split(",");
		for (int i = 0; i < filenameArray.length; i++) {
			filenameArray[i] = getDbfileAbsolutePath(filenameArray[i]);
		}
		return filenameArray;
	}

	/**
	 * Same key scheme, with ".module.procedures".
	 */
	protected String[] getModuleProcedureSqlFiles(Locale locale, int index) throws Exception {
		HashMap runprop = getRuntimeProperties();
		String filekey = getDBTypename() + "." + locale.getLanguage()
				+ ".module.procedures";
		if (index >= 1)
			filekey = filekey + "." + index;
		String filenames = (String) runprop.get(filekey);
		String[] filenameArray = null;
		if (filenames == null || filenames.trim().length() == 0)
			return null;
		filenameArray = filenames.split(",");
		for (int i = 0; i < filenameArray.length; i++) {
			filenameArray[i] = getDbfileAbsolutePath(filenameArray[i]);
		}
		return filenameArray;
	}

	/**
	 * System keys have no stage suffix, e.g. "oracle.en.sys.sqlfiles".
	 */
	protected String[] getSysSqlFiles(Locale locale) throws Exception {
		HashMap runprop = getRuntimeProperties();
		String filekey = getDBTypename() + "." + locale.getLanguage()
				+ ".sys.sqlfiles";
		String filenames = (String) runprop.get(filekey);
		String[] filenameArray = null;
		if (filenames == null || filenames.trim().length() == 0)
			return null;
		filenameArray = filenames.split(",");
		for (int i = 0; i < filenameArray.length; i++) {
			filenameArray[i] = getDbfileAbsolutePath(filenameArray[i]);
		}
		return filenameArray;
	}

	/**
	 * Key e.g. "oracle.en.sys.procedures"; null when absent or blank.
	 */
	protected String[] getSysProcedureSqlFiles(Locale locale) throws Exception {
		HashMap runprop = getRuntimeProperties();
		String filekey = getDBTypename() + "." + locale.getLanguage()
				+ ".sys.procedures";
		String filenames = (String) runprop.get(filekey);
		String[] filenameArray = null;
		if (filenames == null || filenames.trim().length() == 0)
			return null;
		filenameArray = filenames.split(",");
		for (int i = 0; i < filenameArray.length; i++) {
			filenameArray[i] = getDbfileAbsolutePath(filenameArray[i]);
		}
		return filenameArray;
	}

	/**
	 * The result of composeUrl is joined to "db" with no separator added, then the type directory
	 * and the trimmed name follow, e.g. entry " init.sql" with type oracle ends in
	 * "db/oracle/init.sql". Null or empty names throw.
	 */
	private String getDbfileAbsolutePath(String dbfile) throws Exception {
		if (dbfile == null || dbfile.length() == 0) {
			throw new Exception("it is not a valid dbfilename");
		}

		return ConfigUtil.composeUrl(relativePath, getBasename()) + "db"
				+ File.separator + getDBTypename() + File.separator
				+ dbfile.trim();
	}

	/**
	 * Reads "module.dbtype" from the runtime config file on every call; a missing value defaults
	 * to Oracle, and any other value is mapped by ConfigUtil.transDBType.
	 */
	protected int getDBType() {
		String dbtype = ConfigUtil.getParamter(getConfigFileName(),
				"module.dbtype");
		if (dbtype == null)
			return ConfigUtil.DB_ORACLE;

		return ConfigUtil.transDBType(dbtype);
	}

	/**
	 * Every type other than Oracle maps to "mysql", so keys and script directories only ever use
	 * these two names.
	 */
	protected String getDBTypename() {
		int type = getDBType();
		if (type == ConfigUtil.DB_ORACLE)
			return "oracle";
		else
			return "mysql";
	}

	public List getOutDbnamelist() {
		return outDbnamelist;
	}

	public void setBasename(String basename) {
		this.basename = basename;
	}

	public void setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
	}

	/**
	 * Appends, so repeated calls accumulate names; a null argument makes addAll throw
	 * NullPointerException.
	 */
	public void setOutDbnamelist(List outDbnamelist) {
		this.outDbnamelist.addAll(outDbnamelist);
	}

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	/**
	 * Fixed location under relativePath/plugins/ems, read by getV5EmsPath and getV5JBossPath.
	 */
	protected String getAccessModuleConfigFileName() {
		return getRelativePath() + File.separator + "plugins" + File.separator
				+ "ems" + File.separator + "ems-config.properties";
	}

	/**
	 * Built from the directory returned by getV5EmsPath, which rereads the ems config file on each
	 * call.
	 */
	protected String getEmsModuleDBFileName() {
		return getV5EmsPath() + File.separator + "conf" + File.separator
				+ "db.properties";
	}

	protected String getV5EmsPath() {
		HashMap accessModuleProperties = ConfigUtil
				.getParamter(getAccessModuleConfigFileName());
		return (String) accessModuleProperties.get("ems.v5emsServer.path");
	}

	protected String getV5JBossPath() {
		HashMap accessModuleProperties = ConfigUtil
				.getParamter(getAccessModuleConfigFileName());

		return (String) accessModuleProperties.get("ems.v5JBoss.path");
	}
	
	/**
	 * General form of the key lookup used by the upgrade getters: returns null for a missing or
	 * blank value, otherwise resolved absolute file names.
	 */
	protected String[] getFileNameArrayBy(String fileKey) throws Exception {
		// 配置文件
		HashMap runtimeProperties = getRuntimeProperties();
		String fileNames = (String) runtimeProperties.get(fileKey);
		String[] fileNameArray = null;
		if (fileNames == null || fileNames.trim().length() == 0)
			return null;
		fileNameArray = fileNames.split(",");
		for (int i = 0; i < fileNameArray.length; i++) {
			fileNameArray[i] = getDbfileAbsolutePath(fileNameArray[i]);
		}
		return fileNameArray;
	}
	
	/**
	 * A null or empty array yields an empty list, so the upgrade methods can addAll the result
	 * without a null check.
	 */
	protected List getCommonSqlScriptBy(String[] fileNameArray) throws Exception {
		// sql脚本
		List sqlScriptList = new ArrayList();
		if (fileNameArray != null && fileNameArray.length > 0) {
			for (int i = 0; i < fileNameArray.length; i++) {
				String fileName = fileNameArray[i];
				String[] scriptArray = ConfigUtil.getSQLContent(fileName);
				for (int j = 0; j < scriptArray.length; j++) {
					sqlScriptList.add(scriptArray[j]);
				}
			}
		}
		return sqlScriptList;
	}

	/**
	 * Same as getCommonSqlScriptBy, but splits with the procedure-aware getProcedureSQLContent.
	 */
	protected List getProcedureSqlScriptBy(String[] fileNameArray) throws Exception {
		// procedure脚本
		List sqlScriptList = new ArrayList();
		if (fileNameArray != null && fileNameArray.length > 0) {
			for (int i = 0; i < fileNameArray.length; i++) {
				String fileName = fileNameArray[i];
				String[] scriptArray = ConfigUtil.getProcedureSQLContent(fileName);
				for (int j = 0; j < scriptArray.length; j++) {
					sqlScriptList.add(scriptArray[j]);
				}
			}
		}
		return sqlScriptList;
	}
	
	/**
	 * Key e.g. "oracle.en.preupgrade.functions"; function files use the procedure splitter, as in
	 * initModuleDB.
	 */
	protected List getPreFunctionScript(Locale locale) throws Exception {
		String fileKey = getDBTypename() + "." + locale.getLanguage() + ".preupgrade.functions";
		String[] fileNameArray = getFileNameArrayBy(fileKey);
		return getProcedureSqlScriptBy(fileNameArray);
	}

	/**
	 * Key e.g. "oracle.en.preupgrade.procedures".
	 */
	protected List getPreProcedureScript(Locale locale) throws Exception {
		String fileKey = getDBTypename() + "." + locale.getLanguage() + ".preupgrade.procedures";
		String[] fileNameArray = getFileNameArrayBy(fileKey);
		return getProcedureSqlScriptBy(fileNameArray);
	}

	/**
	 * Key e.g. "oracle.en.preupgrade.sqlfiles", split as plain SQL.
	 */
	protected List getPreCommonSqlScript(Locale locale) throws Exception {
		List sqlScriptList = new ArrayList();
		String fileKey = getDBTypename() + "." + locale.getLanguage() + ".preupgrade.sqlfiles";
		String[] fileNameArray = getFileNameArrayBy(fileKey);
		return getCommonSqlScriptBy(fileNameArray);
	}
	
	/**
	 * Post-upgrade counterpart of getPreFunctionScript, with key suffix ".postupgrade.functions".
	 */
	protected List getPostFunctionScript(Locale locale) throws Exception {
		String fileKey = getDBTypename() + "." + locale.getLanguage() + ".postupgrade.functions";
		String[] fileNameArray = getFileNameArrayBy(fileKey);
		return getProcedureSqlScriptBy(fileNameArray);
	}
	
	/**
	 * Key suffix ".postupgrade.procedures".
	 */
	protected List getPostProcedureScript(Locale locale) throws Exception {
		String fileKey = getDBTypename() + "." + locale.getLanguage() + ".postupgrade.procedures";
		String[] fileNameArray = getFileNameArrayBy(fileKey);
		return getProcedureSqlScriptBy(fileNameArray);
	}
	
	/**
	 * Key suffix ".postupgrade.sqlfiles".
	 */
	protected List getPostCommonSqlScript(Locale locale) throws Exception {
		List sqlScriptList = new ArrayList();
		String fileKey = getDBTypename() + "." + locale.getLanguage() + ".postupgrade.sqlfiles";
		String[] fileNameArray = getFileNameArrayBy(fileKey);
		return getCommonSqlScriptBy(fileNameArray);
	}
	
	/**
	 * Returns true only in ignore mode when at least one statement failed; with a null connection,
	 * nothing runs and false is returned. Null and blank entries are skipped.
	 */
	protected boolean executeSqlScript(Connection conn, List sqlList, boolean isIgnoreError) throws Exception {
		boolean haserr = false;
		if (conn != null) {
			FuncDBUtil dbUtil = new FuncDBUtil(conn);
			for (int i = 0; i < sqlList.size(); i++) {
				String sql = (String) sqlList.get(i);
				if (sql != null && sql.trim().length() > 0) {
					try {
						dbUtil.executeUpdate(sql);
					}
					catch (Exception ex) {
						System.err.println(sql);
						System.err.println(ex);
						if (isIgnoreError) {
							haserr = true;
						}
						else {
							throw ex;
						}
					}
				}
			}
		}
		return haserr;
	}
	
	/**
	 * All script files are read before a connection is taken, so a missing file fails without
	 * opening one. The three lists run as one sequence with no numbered stages.
	 */
	public void preUpgradeDB(Locale locale, boolean isIgnoreError) throws Exception {
		List sqlList = new ArrayList();
		/**
		 * 1.执行function脚本
		 * 2.执行普通脚本
		 * 3.执行procedure脚本
		 */
		List functionScript = getPreFunctionScript(locale);
		List commonSqlScript = getPreCommonSqlScript(locale);
		List procedureScript = getPreProcedureScript(locale);
		
		sqlList.addAll(functionScript);
		sqlList.addAll(commonSqlScript);
		sqlList.addAll(procedureScript);
		
		// 获取数据库连接
		Connection conn = null;
		try {
			// A null connection makes executeSqlScript run nothing and report no error.
			conn = getConnection();
			// With no statements, the connection is still opened and then closed without being
			// used.
			if (sqlList.size() > 0) {
				boolean haserr = executeSqlScript(conn, sqlList, isIgnoreError);
				if (haserr == true) {
					throw new Exception("pre upgrade module " + basename + " database script error");
				}
			}
		}
		finally {
			if (conn != null) {
				conn.close();
			}
		} 
	}
	
	/**
	 * Mirrors preUpgradeDB, using the ".postupgrade" keys.
	 */
	public void postUpgradeDB(Locale locale, boolean isIgnoreError) throws Exception {
		List sqlList = new ArrayList();
		/**
		 * 1.执行function脚本
		 * 2.执行普通脚本
		 * 3.执行procedure脚本
		 */
		List functionScript = getPostFunctionScript(locale);
		List commonSqlScript = getPostCommonSqlScript(locale);
		List procedureScript = getPostProcedureScript(locale);
		
		sqlList.addAll(functionScript);
		sqlList.addAll(commonSqlScript);
		sqlList.addAll(procedureScript);
		
		// 获取数据库连接
		Connection conn = null;
		try {
			conn = getConnection();
			if (sqlList.size() > 0) {
				boolean haserr = executeSqlScript(conn, sqlList, isIgnoreError);
				if (haserr == true) {
					throw new Exception("post upgrade module " + basename + " database script error");
				}
			}
		}
		finally {
			if (conn != null) {
				conn.close();
			}	
		}
	}
}
