package com.ixsarex.dnss.framework.necomm;

/**
 * <p>NE消息类型常量</p>
 *
 */

public class NEMsgConst {
	/**
	 * 消息类型,来自BSC
	 */
	public static final int MSG_TYPE_BSC = 1;
	/**
	 * 消息类型,来自SAG
	 */
	public static final int MSG_TYPE_SAG = 2;
	/**
	 * 消息类型,来自EBSC
	 */
	public static final int MSG_TYPE_EBSC = 3;
	
	/**
	 * 消息类型，来自BaseStation
	 */
	public static final int MSG_TYPE_BS = 4;
	/**
	 * 消息类型，来自DBC
	 */
	public static final int MSG_TYPE_DBC = 5;
	/**
	 * 消息类型，来自MCDBT
	 */
	public static final int MSG_TYPE_MCDBT = 6;
	/**
	 * 消息类型，来自MPU
	 */
	public static final int MSG_TYPE_MPU = 7;
	/**
	 * 消息类型，来自R3R5
	 */
	public static final int MSG_TYPE_R3R5 = 8;
	/**
	 * 消息类型，来自OFP
	 */
	public static final int MSG_TYPE_OFP = 9;
	/**
	 * 消息类型，来自RIAD
	 */
	public static final int MSG_TYPE_RIAD = 10;
}
