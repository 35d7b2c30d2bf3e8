package com.ixsarex.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers.
 */
public class FuncDateUtil {

	/**
	 * The current local time as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
