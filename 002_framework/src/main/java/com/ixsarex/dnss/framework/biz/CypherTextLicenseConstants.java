package com.ixsarex.dnss.framework.biz;

/**
 * 许可证字段相关常量 该常量类定义了不同许可证版本,以及功能相关的Tag编号
 * 
 * 
 */
public class CypherTextLicenseConstants {

	/**
	 * 试用版
	 */
	public static final int VERSION_TRAIL_0 = 0;
	/**
	 * 普通版
	 */
	public static final int VERSION_NORMAL_1 = 1;

	/**
	 * 无限制版
	 */
	public static final int VERSION_NO_LIMIT_2 = 2;

	/**
	 * 系统相关Tag(0)
	 */
	public static final int TAG_SYSTEM = 0;

	/**
	 * DNSS相关Tag(1)
	 */
	public static final int TAG_DNSS = 1;

	/*------TAG_SYSTEM相关Tag定义:------*/

	/**
	 * Tag_System支持的Tag,版本号(0)
	 */
	public static final int TAG_VERSION = 0;

	/**
	 * Tag_System支持的Tag,EMS功能限制(1)
	 */
	public static final int TAG_EMS_FUNCTION = 1;

	/**
	 * Tag_System支持的Tag,TRA开关(2)
	 */
	public static final int TAG_TRA_SWITCH = 2;

	/*------TAG_DNSS相关Tag定义:------*/

	/**
	 * Tag_DNSS支持的Tag,DNSS支持的系统(0)
	 */
	public static final int TAG_SUPPORT_SYSTEM = 0;

	/**
	 * Tag_DNSS支持的Tag,机器号信息(1)
	 */
	public static final int TAG_MACHINE_INFO = 1;

	/**
	 * Tag_DNSS支持的Tag,DNSS支持的DNM模块(2)
	 */
	public static final int TAG_SUPPORT_MODULE = 2;

	/**
	 * Tag_DNSS支持的Tag,DNSS支持的SMSSender管理(3)
	 */
	public static final int TAG_SMS_BROADCAST = 3;

	/**
	 * TAG_DNSS,TAG_SUPPORT_MODULE下支持的Module Tag编号起始
	 */
	public static final int TAG_MODULE_START = 16;

	/**
	 * MODULE - COMSAG
	 */
	public static final int TAG_MODULE_COMSAG = TAG_MODULE_START + 0;

	/**
	 * MODULE - BTS800
	 */
	public static final int TAG_MODULE_BTS800 = TAG_MODULE_START + 1;

	/**
	 * MODULE - RFM
	 */
	public static final int TAG_MODULE_RFM = TAG_MODULE_START + 2;

	/**
	 * MODULE - LOCATION
	 */
	public static final int TAG_MODULE_LOCATION = TAG_MODULE_START + 3;

	/**
	 * MODULE - HLR
	 */
	public static final int TAG_MODULE_HLR = TAG_MODULE_START + 4;

	/**
	 * MODULE - BSC
	 */
	public static final int TAG_MODULE_BSC = TAG_MODULE_START + 5;

	/**
	 * MODULE - BTS
	 */
	public static final int TAG_MODULE_BTS = TAG_MODULE_START + 6;

	/**
	 * MODULE - DBC
	 */
	public static final int TAG_MODULE_DBC = TAG_MODULE_START + 7;

	/**
	 * MODULE - DBT
	 */
	public static final int TAG_MODULE_DBT = TAG_MODULE_START + 8;

	
	/**
	 * MODULE - RPT
	 */
	public static final int TAG_MODULE_RPT = TAG_MODULE_START + 9;

	/**
	 * MODULE - SAG
	 */
	public static final int TAG_MODULE_SAG = TAG_MODULE_START + 10;
	/**
	 * MODULE - OFP
	 */
	public static final int TAG_MODULE_OFP = TAG_MODULE_START + 11;
	/**
	 * MODULE - R3R5
	 */
	public static final int TAG_MODULE_R3R5 = TAG_MODULE_START + 12;
	
	/**
	 * MODULE - MPU
	 */
	public static final int TAG_MODULE_MPU = TAG_MODULE_START + 13;

	/**
	 * MODULE - EMS
	 */
	public static final int TAG_MODULE_EMS= TAG_MODULE_START + 14;
	
	
	/**
	 * MODULE - EMS_ACCESS
	 */
	public static final int TAG_MODULE_EMS_ACCESS= TAG_MODULE_START + 15;
	
	/**
	 * MODULE - SAC
	 */
	public static final int TAG_MODULE_SAC= TAG_MODULE_START + 16;

	/**
	 * MODULE - EMSLOCATION
	 */
	public static final int TAG_MODULE_EMS_LOC= TAG_MODULE_START + 17;

	/**
	 * License中模块Tag与数据库模块名称映射.
	 */
	public static final Object[][] MODULE_TAG_NAME_MAPPING = {
			{ TAG_MODULE_COMSAG, "comsag" }, { TAG_MODULE_BTS800, "bts800" },
			{ TAG_MODULE_RFM, "rfm" }, { TAG_MODULE_LOCATION, "location" },
			{ TAG_MODULE_HLR, "hlr" }, { TAG_MODULE_BSC, "bsc" },
			{ TAG_MODULE_BTS, "bts" }, { TAG_MODULE_DBC, "dbc" },
			{ TAG_MODULE_DBT, "dbt" }, { TAG_MODULE_RPT, "rpt" },
			{ TAG_MODULE_SAG, "sag" }, { TAG_MODULE_OFP, "ofp" },
			{ TAG_MODULE_R3R5, "r3r5" }, { TAG_MODULE_MPU, "mpu" },
			{ TAG_MODULE_EMS, "ems" }, { TAG_MODULE_EMS_ACCESS, "ems_access" },
			{ TAG_MODULE_SAC, "sac" }, { TAG_MODULE_EMS_LOC, "emsloc" } 
		};

}
