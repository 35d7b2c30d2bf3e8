package com.ixsarex.dnss.common.util;

import com.ixsarex.common.utils.FuncDBUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.sql.DataSource;

/**
 * Queries on the device table dnss3000_pub_device_info.
 */
public class DeviceInfoHelper {

	private DataSource dataSource;

	public DeviceInfoHelper(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * The DEVICE_ID of the device with this DEVICE_SN, or "" when there is none.
	 */
	public String findDeviceIDByDeviceSN(String deviceSN) throws Exception {
		Connection conn = dataSource.getConnection();
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			stm = conn.prepareStatement("select DEVICE_ID from dnss3000_pub_device_info where DEVICE_SN=?");
			stm.setString(1, deviceSN);
			rs = stm.executeQuery();
			return rs.next() ? rs.getString(1) : "";
		} finally {
			FuncDBUtil.close(rs, stm, conn);
		}
	}
}
