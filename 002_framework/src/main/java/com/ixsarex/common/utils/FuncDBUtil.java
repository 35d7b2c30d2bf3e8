package com.ixsarex.common.utils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Runs plain SQL statements on a connection that the caller owns.
 */
public class FuncDBUtil {

	private Connection conn;

	public FuncDBUtil(Connection conn) {
		this.conn = conn;
	}

	/**
	 * Runs one statement and returns its update count.
	 */
	public int executeUpdate(String sql) throws Exception {
		Statement stm = conn.createStatement();
		try {
			return stm.executeUpdate(sql);
		} finally {
			stm.close();
		}
	}

	/**
	 * Closes the given resources; nulls and close errors are skipped.
	 */
	public static void close(ResultSet rs, Statement stm, Connection conn) {
		try {
			if (rs != null)
				rs.close();
		} catch (Exception ex) {
		}
		try {
			if (stm != null)
				stm.close();
		} catch (Exception ex) {
		}
		try {
			if (conn != null)
				conn.close();
		} catch (Exception ex) {
		}
	}
}
