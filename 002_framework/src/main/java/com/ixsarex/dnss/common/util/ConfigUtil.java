package com.ixsarex.dnss.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Settings files of the modules. A module "x" keeps its files under
 * [relativePath/]plugins/x/: x-config.properties (runtime settings) and dbcp-config.properties
 * (data sources, keys "n.property", e.g. 1.name=ems, 1.url=..., one number per data source).
 */
public class ConfigUtil {

	public static final int DB_ORACLE = 1;

	public static final int DB_MYSQL = 2;

	/**
	 * The module's folder, ending with a separator.
	 */
	public static String composeUrl(String relativePath, String basename) {
		return (relativePath == null ? "" : relativePath + File.separator) + "plugins"
				+ File.separator + basename + File.separator;
	}

	public static String getConfigFileName(String relativePath, String basename) {
		return composeUrl(relativePath, basename) + basename + "-config.properties";
	}

	public static String getdpcpFileName(String relativePath, String basename) {
		return composeUrl(relativePath, basename) + "dbcp-config.properties";
	}

	/**
	 * "mysql" gives DB_MYSQL; any other type DB_ORACLE.
	 */
	public static int transDBType(String dbType) {
		return "mysql".equalsIgnoreCase(dbType.trim()) ? DB_MYSQL : DB_ORACLE;
	}

	/**
	 * The value of key in a properties file, or null when the file or the key is missing.
	 */
	public static String getParamter(String fileName, String key) {
		return (String) getParamter(fileName).get(key);
	}

	/**
	 * All settings of a properties file; empty when the file is missing.
	 */
	public static HashMap getParamter(String fileName) {
		return new HashMap(loadProperties(fileName));
	}

	/**
	 * Sets the given keys in a properties file, keeping its other keys; the file and its folder
	 * are made when missing.
	 */
	public static void setParamter(String fileName, HashMap propertiesMap) throws Exception {
		Properties props = loadProperties(fileName);
		props.putAll(propertiesMap);
		storeProperties(fileName, props);
	}

	/**
	 * The data sources of a DBCP file: number -> Properties of that data source.
	 */
	public static HashMap readFromDpcpFile(String fileName) throws Exception {
		HashMap result = new HashMap();
		Properties all = loadProperties(fileName);
		for (Iterator it = all.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			int dot = key.indexOf('.');
			if (dot <= 0)
				continue;
			String number = key.substring(0, dot);
			Properties dataSource = (Properties) result.get(number);
			if (dataSource == null) {
				dataSource = new Properties();
				result.put(number, dataSource);
			}
			dataSource.setProperty(key.substring(dot + 1), all.getProperty(key));
		}
		return result;
	}

	/**
	 * The data sources of a DBCP file: name -> Properties of that data source.
	 */
	public static HashMap readNameMapFromDpcpFile(String fileName) throws Exception {
		HashMap result = new HashMap();
		for (Iterator it = readFromDpcpFile(fileName).values().iterator(); it.hasNext();) {
			Properties dataSource = (Properties) it.next();
			result.put(dataSource.getProperty("name"), dataSource);
		}
		return result;
	}

	/**
	 * Writes data sources (number -> map of properties, as readFromDpcpFile gives them) back to a
	 * DBCP file; other entries of the file stay.
	 */
	public static void writeBackToDbcpFile(HashMap propertiesMap, String fileName) throws Exception {
		Properties all = loadProperties(fileName);
		for (Iterator it = propertiesMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Map dataSource = (Map) entry.getValue();
			for (Iterator pit = dataSource.entrySet().iterator(); pit.hasNext();) {
				Map.Entry prop = (Map.Entry) pit.next();
				all.setProperty(entry.getKey() + "." + prop.getKey(), String.valueOf(prop.getValue()));
			}
		}
		storeProperties(fileName, all);
	}

	/**
	 * The statements of an SQL script: split at ';', lines starting with "--" left out.
	 */
	public static String[] getSQLContent(String fileName) throws Exception {
		return splitScript(fileName, false);
	}

	/**
	 * The statements of a function or procedure script, whose bodies hold ';': each statement ends
	 * at a line that holds only "/".
	 */
	public static String[] getProcedureSQLContent(String fileName) throws Exception {
		return splitScript(fileName, true);
	}

	private static String[] splitScript(String fileName, boolean procedure) throws Exception {
		List statements = new ArrayList();
		StringBuffer buf = new StringBuffer();
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().startsWith("--"))
					continue;
				if (procedure && line.trim().equals("/")) {
					statements.add(buf.toString());
					buf.setLength(0);
					continue;
				}
				buf.append(line).append('\n');
			}
		} finally {
			reader.close();
		}
		if (!procedure) {
			String[] parts = buf.toString().split(";");
			for (int i = 0; i < parts.length; i++)
				statements.add(parts[i]);
		} else {
			statements.add(buf.toString());
		}
		return (String[]) statements.toArray(new String[0]);
	}

	private static Properties loadProperties(String fileName) {
		Properties props = new Properties();
		File file = new File(fileName);
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				try {
					props.load(in);
				} finally {
					in.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return props;
	}

	private static void storeProperties(String fileName, Properties props) throws Exception {
		File file = new File(fileName);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			props.store(out, null);
		} finally {
			out.close();
		}
	}
}
