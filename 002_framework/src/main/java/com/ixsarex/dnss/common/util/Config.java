package com.ixsarex.dnss.common.util;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Settings and messages of a module: plugins/<base>/<base>-config.properties and the message
 * bundle plugins/<base>/<base>-resource[_lang[_COUNTRY]].properties, both relative to the working
 * directory. Subclasses set _baseName and load them.
 */
public abstract class Config {

	protected String _baseName;

	protected Locale _locale;

	protected Properties props = new Properties();

	protected ResourceBundle _resourceBundle;

	protected void loadPorpertiesFile() throws Exception {
		props.putAll(ConfigUtil.getParamter(ConfigUtil.getConfigFileName(null, _baseName)));
	}

	protected void loadSourceBoudleFile(Locale locale) throws Exception {
		URL folder = new File(ConfigUtil.composeUrl(null, _baseName)).toURI().toURL();
		_resourceBundle = ResourceBundle.getBundle(_baseName + "-resource", locale,
				new URLClassLoader(new URL[] { folder }, null));
	}

	public ResourceBundle getResourceBundle() {
		return _resourceBundle;
	}

	/**
	 * The setting of key; a missing key throws.
	 */
	public String getStringValue(String key) throws Exception {
		String value = props.getProperty(key);
		if (value == null) {
			throw new Exception("Parameter " + key + " not found in " + _baseName + " config.");
		}
		return value.trim();
	}

	public int getIntValue(String key) throws Exception {
		return Integer.parseInt(getStringValue(key));
	}
}
