package com.ixsarex.nms.common.jacorb;

import com.ixsarex.dnss.common.util.ConfigUtil;

import java.util.Properties;

/**
 * JacORB settings of the program, read once from etc/jacorb.properties in the working directory.
 */
public class JacORBProps {

	public static final String PROPS_FILE = "etc/jacorb.properties";

	public static Properties props = new Properties();

	static {
		props.putAll(ConfigUtil.getParamter(PROPS_FILE));
	}
}
