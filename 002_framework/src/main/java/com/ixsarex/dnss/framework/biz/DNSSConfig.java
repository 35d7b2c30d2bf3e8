package com.ixsarex.dnss.framework.biz;

import com.ixsarex.common.dbcp.DataSourceManager;
import com.ixsarex.common.dbcp.PropsDBCPConfigurator;
import com.ixsarex.dnss.common.util.Config;
import com.ixsarex.dnss.common.util.ConfigUtil;

import java.util.Locale;

import javax.sql.DataSource;

public class DNSSConfig extends Config {

	// data source
	public static final String PARAM_DATA_SOURCE_EMS = "dnss.dataSource.ems";

	// server node
	public static final String PARAM_SERVER_NODE = "dnss.serverNode";

	/**
	 * The single instance is created eagerly. getLocale returns null until init() has run.
	 */
	private static DNSSConfig instance = new DNSSConfig();

	public static DNSSConfig getInstance() {
		return instance;
	}

	private DNSSConfig() {
		// 设置配置文件名称(不含后缀名)
		_baseName = "framework";
	}

	public void init() throws Exception {
		// 初始化配置文件
		loadPorpertiesFile();
		// 初始化本地区域
		_locale = new Locale(props.getProperty("dnss.i18n.language"), props
				.getProperty("dnss.i18n.country"));

		// Loaded after _locale is assigned, because the bundle is chosen by that locale.
		loadSourceBoudleFile(_locale);
	}

	/**
	 * 返回本地区域
	 * 
	 * @return Locale
	 */
	public Locale getLocale() {
		return super._locale;
	}

	/**
	 * 返回本地服务器节点编码
	 * 
	 * @return
	 */
	public String getLocalServerNode() {
		// Returns null if the lookup throws.
		try {
			return super.getStringValue(PARAM_SERVER_NODE);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * The data source named by dnss.dataSource.ems, made from the framework's DBCP file on first
	 * use; null when it cannot be had.
	 */
	public synchronized DataSource getEmsDataSource() {
		try {
			String name = super.getStringValue(PARAM_DATA_SOURCE_EMS);
			if (DataSourceManager.getInstance().getDataSource(name) == null) {
				PropsDBCPConfigurator.configure(ConfigUtil.getdpcpFileName(null, _baseName));
			}
			return DataSourceManager.getInstance().getDataSource(name);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
