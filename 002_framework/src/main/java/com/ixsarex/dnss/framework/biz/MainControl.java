/*
 * Routes DNSS requests to registered client channels by the request's ROUTE_TAG. A request is
 * handled in this process when the channel's server node matches the local one, and is otherwise
 * forwarded over CORBA. moduleProcess is the full path: it tries local handling, then builds a
 * ClientMsg and user context, calls send_r_i on the target node and copies the remote result back
 * into the response. Channels are added and removed through a shared Hashtable keyed by route tag.
 * Failures are reported by setting result "1" and a reason on the response rather than by
 * throwing.
 */
package com.ixsarex.dnss.framework.biz;

import com.ixsarex.dnss.common.util.DNSSMsgUtil;
import com.ixsarex.dnss.corba.ClientMsg;
import com.ixsarex.dnss.corba.ReturnClientMsgHolder;
import com.ixsarex.dnss.corba.ServerContext;
import com.ixsarex.dnss.corba.BSCOperation;
import com.ixsarex.dnss.corba.BSCOperationHelper;
import com.ixsarex.dnss.framework.clientcomm.ServiceLocator;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * DNSS业务处理的入口（单例）
 * 
 * 属性: 处理的业务通道列表
 * 
 */
public class MainControl
{
  // 所有的终端通道
  private Hashtable clientChannelMap = new Hashtable();

  // 主类对象
  private static MainControl instance = new MainControl();

  // 本地Server Node
  private String localServerNode = "";

  // 路由失败的异常信息
  private String ERROR_ROUTE_FAIL = "route tag error or module unstarted";

  private final Logger log = Logger.getLogger(MainControl.class);

  /**
   * 私有构造
   */
  private MainControl()
  {
    // The singleton is built during class initialization, so DNSSConfig is read the first time
    // MainControl is touched; the localized ROUTE_FAIL text replaces the default message.
    localServerNode = DNSSConfig.getInstance().getLocalServerNode();

    ERROR_ROUTE_FAIL = DNSSConfig.getInstance().getResourceBundle().getString("ROUTE_FAIL");
  }

  /**
   * 返回单例
   * 
   * @return 主类对象
   */
  public static MainControl getInstance()
  {
    return instance;
  }

  /**
   * 通过终端路由标识来后去相应的系统类，并解析报文 如果该系统类不在本SERVER中，返回其所在的server node
   * 
   * @param req
   *          DNSS协议报文
   * @return String 报文真正被处理的地址
   */
  public String clientProcess(DNSSRequest req, DNSSResponse resp)
  {
    // Returns null in two cases, route failure or local handling, both with resp filled in; a
    // non-null value is the node the caller must forward to.
    String routeTag = req.getParamValue("ROUTE_TAG");

    ClientChannel channel = (ClientChannel) clientChannelMap.get(routeTag);
    if (channel == null)
    {
      resp.setResult("1");
      resp.setReason(ERROR_ROUTE_FAIL);
      log.debug(ERROR_ROUTE_FAIL + req.toString());
      return null;
    }
    String destServerNode = channel.getServerNode(req);
    // Node names compare case-insensitively.
    if (localServerNode.equalsIgnoreCase(destServerNode))
    {
      try
      {
        channel.clientProcess(req, resp);
      }
      catch (Exception ex)
      {
        resp.setResult("1");
        resp.setReason(ex.getLocalizedMessage());
        log.debug(ERROR_ROUTE_FAIL + req.toString());
      }
      return null;
    }
    else
    {
      return destServerNode;
    }
  }

  /**
   * 按路由处理请求，目标Server Node不在本地时进行远程调用
   * 
   * @param req
   *          客户请求报文
   * @param resp
   *          对应该请求的应答报文
   */
  public void moduleProcess(DNSSRequest req, DNSSResponse resp)
  {
    // 获取目标Server Node
    String destServerNode = req.getParamValue("ROUTE_SERVER_NODE");
    // An empty target or the local node means routing by tag; a tag that resolves to a remote node
    // is still forwarded below.
    if (destServerNode.equalsIgnoreCase("") || destServerNode.equalsIgnoreCase(localServerNode))
    {
      destServerNode = clientProcess(req, resp);
    }
    if (destServerNode == null)
    {
      DebugHelper.getInstance().printModuleMsg(req);
      DebugHelper.getInstance().printModuleMsg(resp);
      return;
    }

    ClientMsg clientMsg = (ClientMsg) req.getAttribute("ClientMsg");
    ReturnClientMsgHolder retMsgHolder = new ReturnClientMsgHolder();
    // 客户端请求报文:用msg进行传输
    if (clientMsg == null)
    {
      // A ClientMsg carried on the request is reused; otherwise one is built from the request
      // parameters.
      clientMsg = DNSSMsgUtil.createClientMsg(req);
    }
    ServerContext serverContext = new ServerContext();
    String username = (String) req.getAttribute("USERNAME");
    String roleName = (String) req.getAttribute("ROLE_NAME");
    serverContext.nameList = new String[0];
    serverContext.valueList = new String[0][0];
    // The user context is sent only when both attributes exist; otherwise empty arrays are sent,
    // never nulls.
    if (username != null && roleName != null)
    {
      serverContext.nameList = new String[] { "USERNAME", "ROLE_NAME" };
      serverContext.valueList = new String[2][];
      serverContext.valueList[0] = new String[] { username };
      serverContext.valueList[1] = new String[] { roleName };
    }

    // 获取目标Server Node的CORBA对象
    String serviceName = "serverNode." + destServerNode;
    org.omg.CORBA.Object obj = ServiceLocator.getInstance().getCorbaObject(serviceName);
    BSCOperation serverNode = BSCOperationHelper.narrow(obj);
    try
    {
      serverNode.send_r_i(serverContext, clientMsg, retMsgHolder);
      // 解析返回的数据报文
      DNSSResponse remoteResp = DNSSMsgUtil.createDNSSResponse(retMsgHolder.value);
      resp.setResult(remoteResp.getResult());
      resp.setReason(remoteResp.getReason());
      // Copies every parameter of the remote response into the local one.
      resp.setParamsValue(remoteResp.getParamNames(), remoteResp.getParamsValue(remoteResp.getParamNames()));
    }
    catch (Exception ex)
    {
      resp.setResult("1");
      resp.setReason(ex.getLocalizedMessage());
    }
  }

  /**
   * 添加一个业务通道
   * 
   * @param key
   *          通道标识
   * @param channel
   *          业务通道
   */
  public void addChannle(Object key, ClientChannel channel)
  {
    // The first registration for a key wins; a duplicate is reported on stdout and dropped.
    // Hashtable rejects null keys and channels.
    if (clientChannelMap.containsKey(key))
    {
      System.out.print(" error: channel key conflict! the key is " + key);
      return;
    }
    clientChannelMap.put(key, channel);
  }

  /**
   * 删除一个业务通道
   * 
   * @param key
   *          通道标识
   */
  public void delChannel(Object key)
  {
    clientChannelMap.remove(key);
  }
}
