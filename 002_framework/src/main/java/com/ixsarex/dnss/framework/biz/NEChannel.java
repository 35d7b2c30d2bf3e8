package com.ixsarex.dnss.framework.biz;

import com.ixsarex.dnss.framework.necomm.NEMessage;

/**
 * Transport to a network element. send reports a failure by throwing.
 */
public interface NEChannel
{

  /**
   * 发送NE协议报文
   * 
   * @param msg
   *          预发送的报文
   * @throws Exception
   *           发送NE协议报文异常
   */
  public void send(NEMessage msg) throws Exception;

  /**
   * 接受NE协议变长报文
   * 
   * @param msg
   *          接受到的报文
   */
  public void receive(NEMessage msg) ;

}
