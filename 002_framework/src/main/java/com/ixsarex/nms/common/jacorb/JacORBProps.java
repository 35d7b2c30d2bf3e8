package com.ixsarex.nms.common.jacorb;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * JacORB settings of the program, read once from etc/jacorb.properties in the working directory.
 */
public class JacORBProps {

	public static final String PROPS_FILE = "etc/jacorb.properties";

	public static Properties props = new Properties();

	static {
		try {
			FileInputStream in = new FileInputStream(PROPS_FILE);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
