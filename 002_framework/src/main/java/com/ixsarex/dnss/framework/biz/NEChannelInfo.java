package com.ixsarex.dnss.framework.biz;

/**
 * 设备协议通道信息:用于记录与NE通信的状态信息:
 * 1.NE侧定义的deviceID：用以唯一标识一个设备 2.DNSS内部定义deviceNo:用以标识设备选择的通道
 * 
 */
public interface NEChannelInfo
{

  /**
   * 获得NE侧的设备ID
   * 
   * 
   */
  public long getDeviceID();

  /**
   * 获得DNSS侧的设备No
   * 
   * 
   */
  public int getDeviceNo();
}
