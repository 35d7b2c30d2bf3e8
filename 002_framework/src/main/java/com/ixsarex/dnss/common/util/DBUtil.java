package com.ixsarex.dnss.common.util;

import com.ixsarex.common.utils.FuncDBUtil;
import com.ixsarex.dnss.framework.biz.ParameterizedMsg;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * Queries on a data source. executeQuery keeps its connection open for the result set until
 * closeConnection.
 */
public class DBUtil {

	private DataSource dataSource;

	private Connection conn;

	private Statement stm;

	private ResultSet rs;

	public DBUtil(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Runs a query and puts, for each of names, the values of the column with that label (case
	 * not minded) of all rows into resp. A null value gives "".
	 */
	public void query(String sql, String[] names, ParameterizedMsg resp) throws Exception {
		Connection queryConn = dataSource.getConnection();
		Statement queryStm = null;
		ResultSet queryRs = null;
		try {
			queryStm = queryConn.createStatement();
			queryRs = queryStm.executeQuery(sql);
			ResultSetMetaData meta = queryRs.getMetaData();
			int[] columns = new int[names.length];
			List[] values = new List[names.length];
			for (int i = 0; i < names.length; i++) {
				values[i] = new ArrayList();
				for (int c = 1; c <= meta.getColumnCount(); c++) {
					if (meta.getColumnLabel(c).equalsIgnoreCase(names[i])) {
						columns[i] = c;
					}
				}
			}
			while (queryRs.next()) {
				for (int i = 0; i < names.length; i++) {
					String value = columns[i] > 0 ? queryRs.getString(columns[i]) : null;
					values[i].add(value == null ? "" : value);
				}
			}
			for (int i = 0; i < names.length; i++) {
				resp.setParamValue(names[i], (String[]) values[i].toArray(new String[0]));
			}
		} finally {
			FuncDBUtil.close(queryRs, queryStm, queryConn);
		}
	}

	/**
	 * Runs a query on a connection kept until closeConnection.
	 */
	public ResultSet executeQuery(String sql) throws Exception {
		closeConnection();
		conn = dataSource.getConnection();
		stm = conn.createStatement();
		rs = stm.executeQuery(sql);
		return rs;
	}

	public void closeConnection() {
		FuncDBUtil.close(rs, stm, conn);
		rs = null;
		stm = null;
		conn = null;
	}
}
