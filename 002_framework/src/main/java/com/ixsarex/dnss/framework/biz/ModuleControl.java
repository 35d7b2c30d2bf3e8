package com.ixsarex.dnss.framework.biz;

import com.ixsarex.dnss.framework.necomm.NEMessage;

/**
 * 设备模块接口，包含多个功能模块
 * 
 */
public interface ModuleControl
{
  /**
   * 获得设备模块所属的客户端通道
   * 
   * @return ClientChannel 所属的客户端通道
   */
  public ClientChannel getClientChannel();

  /**
   * 发送NE数据报文
   * 
   * @param neMsg 待发送的NE数据报文
   * @throws Exception
   */
  public void sendNeMsg(NEMessage neMsg) throws Exception;

  /**
   * 处理NE上报数据报文
   * 
   * @param neMsg NE上报数据报文
   */
  public void receiveNeMsg(NEMessage neMsg);
}
