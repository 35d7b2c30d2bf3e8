/*
 * Dispatches a client request to the ModeTask registered under its operation ID and action, joined
 * as "operID.action". The task map is filled by ModeEngineFactory. The factory, send proxy and
 * reason converter set on the engine are copied into each TaskContext before a task runs. An
 * exception from a task is logged and turned into result "1" with a fixed reason on the response
 * instead of being rethrown.
 */
package com.ixsarex.dnss.framework.msgmode;

import com.ixsarex.dnss.framework.biz.AbstractReason;
import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.biz.DNSSResponse;
import com.ixsarex.dnss.framework.biz.SendMsgProxy;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.MsgToNeFactory;

import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;

public class ModeEngine {
  /**
   * Joins the two parts of a task key; operID "100" and action "query" give "100.query".
   */
  private static char SEPARATOR = '.'; // key separator

  /**
   * Filled by ModeEngineFactory, which shares this package. Hashtable rejects null keys and
   * values, and each put replaces an earlier task under the same key.
   */
  protected Map tasks = new Hashtable();// key->Task

  private MsgToNeFactory msgToNeFactory;

  private SendMsgProxy sendMsgProxy;

  private AbstractReason reasonConvert;

  /**
   * Looked up once, when the engine is constructed, from the configured resource bundle.
   */
  private String ERROR_MODE_PROCESS = DNSSConfig.getInstance().getResourceBundle()
      .getString("REASON_MODE_PROCESS_ERROR"); // 模块流程处理错误(process error
                                                 // by mode)

  private final Logger log = Logger.getLogger(ModeEngine.class);



  public void setMsgToNeFactory(MsgToNeFactory msgToNeFactory) {
    this.msgToNeFactory = msgToNeFactory;
  }


  public MsgToNeFactory getMsgToNeFactory() {
    return msgToNeFactory;
  }


  public void setSendMsgProxy(SendMsgProxy proxy) {
    this.sendMsgProxy = proxy;
  }


  public SendMsgProxy getSendMsgProxy() {
    return sendMsgProxy;
  }


  public AbstractReason getReasonConvert() {
    return reasonConvert;
  }


  public void setErrorConvert(AbstractReason convert) {
    this.reasonConvert = convert;
  }


  public String makeKey(String operID, String action) {
    return operID + SEPARATOR + action;
  } // makeKey()

  /**
   * Returns false only when no task matches the request's key. It returns true even when the task
   * failed, because that failure is written to resp.
   */
  public boolean processMsgFromClient(DNSSRequest req, DNSSResponse resp) {

    ModeTask task = getModeTask(req);
    if (task == null)
      return false;

    try {
      TaskContext ctx = new TaskContext();
      ctx.setMsgToNeFactory(msgToNeFactory);
      ctx.setDnssRequest(req);
      ctx.setDnssResponse(resp);
      ctx.setSendMsgProxy(sendMsgProxy);
      ctx.setErrorConvert(reasonConvert);
      task.execute(ctx);
    } catch (Exception ex) {
      resp.setResult("1");
      resp.setReason(ERROR_MODE_PROCESS);
      log.info(ex.toString());
    }

    return true;

  }


  /**
   * Returns the live task map, not a copy, so changes through it affect dispatch.
   */
  public Map getModeTask() {
    return tasks;
  }


  /**
   * Reuses the caller's context and keeps its request and response. It throws only when the
   * context holds no request, and on task failure it sets a response only if one is present.
   */
  public boolean exceuteTaskContect(TaskContext ctx) throws Exception {
    DNSSRequest req = ctx.getDnssRequest();
    if (req == null) {
      throw new Exception("no req in ctx");
    }
    ModeTask task = getModeTask(req);
    if (task == null)
      return false;

    try {
      ctx.setMsgToNeFactory(msgToNeFactory);
      ctx.setSendMsgProxy(sendMsgProxy);
      ctx.setErrorConvert(reasonConvert);// 将错误处理对象传递给TaskContext
      task.execute(ctx);
    } catch (Exception ex) {

      DNSSResponse resp = ctx.getDnssResponse();
      if (resp != null) {
        resp.setResult("1");
        resp.setReason(ERROR_MODE_PROCESS);
      }
      log.info(ex.toString());
    }

    return true;

  }


  private ModeTask getModeTask(DNSSRequest req) {

    return (ModeTask) tasks.get(makeKey(req.getOperID(), req.getAction()));
  }


}
