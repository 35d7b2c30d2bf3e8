/*
 * Builds mode actions on demand from protocol definitions and runs them against a caller's
 * TaskContext. Each execute method does nothing when the component it needs was not supplied.
 * Otherwise it builds or fetches the action, runs it, and turns a failure recorded in the context
 * into an Exception that carries the context's error message. buildMsgToNe is the exception to
 * this pattern: it only produces an NEMessage and sends nothing.
 */
package com.ixsarex.dnss.framework.msgmode;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.biz.AbstractReason;
import com.ixsarex.dnss.framework.biz.ParameterizedMsg;
import com.ixsarex.dnss.framework.msgmode.actions.ActionBuildMsgToClient;
import com.ixsarex.dnss.framework.msgmode.actions.ActionBuildMsgToNe;
import com.ixsarex.dnss.framework.msgmode.actions.ActionParseMsgFromClient;
import com.ixsarex.dnss.framework.msgmode.actions.ActionParseMsgFromNe;
import com.ixsarex.dnss.framework.msgmode.actions.ActionSendMsgToNe;
import com.ixsarex.dnss.framework.msgmode.actions.DBActionManager;
import com.ixsarex.dnss.framework.msgmode.actions.DBActionManagerFactory;
import com.ixsarex.dnss.framework.msgmode.actions.ModeAction;
import com.ixsarex.dnss.framework.msgmode.msgdef.clientserver.MsgFromClientDef;
import com.ixsarex.dnss.framework.msgmode.msgdef.clientserver.MsgToClientDef;
import com.ixsarex.dnss.framework.msgmode.msgdef.clientserver.ProtocolClientServer;
import com.ixsarex.dnss.framework.msgmode.msgdef.clientserver.ProtocolClientServerFactory;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.MsgFromNeDef;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.MsgToNeDef;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.MsgToNeFactory;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.ProtocolServerNe;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.ProtocolServerNeFactory;
import com.ixsarex.dnss.framework.necomm.NEMessage;

import javax.sql.DataSource;

public class ModeActionHelper {

  private ProtocolClientServer protocolClientServer = null;

  private DBActionManager dbActionManager = null;

  private ProtocolServerNe protocolServerNe = null;


  /**
   * Each path array that is null leaves its component null, and the matching execute methods then
   * return without running anything. The data source is used only to build the DB action manager.
   */
  public ModeActionHelper(String[] clientServerPath, String[] dbActionsPath, String[] servernePath,
      DataSource ds, AbstractReason reasonConvert) throws Exception {

    if (clientServerPath != null) {
      this.protocolClientServer = ProtocolClientServerFactory.create(clientServerPath);
    }

    if (dbActionsPath != null) {
      this.dbActionManager = DBActionManagerFactory.create(dbActionsPath, ds);
    }

    if (servernePath != null) {
      this.protocolServerNe = ProtocolServerNeFactory.create(servernePath);
    }

  }


  /**
   * Takes components that are already built; a null argument here has the same effect as a null
   * path in the other constructor.
   */
  public ModeActionHelper(ProtocolClientServer protocolClientServer,
      DBActionManager dbActionManager, ProtocolServerNe protocolServerNe) throws Exception {

    this.protocolClientServer = protocolClientServer;
    this.dbActionManager = dbActionManager;
    this.protocolServerNe = protocolServerNe;

  }

  /**
   * @return ActionParseMsgFromClient
   */
  private ModeAction getActionParseMsgFromClient(String msgName) {
    MsgFromClientDef msgDef = protocolClientServer.getMsgFromClientDef(msgName);
    ActionParseMsgFromClient action = new ActionParseMsgFromClient();
    action.setMsgDef(msgDef);
    return action;
  }

  /**
   * @return ActionBuildMsgToNe
   */
  private ModeAction getActionBuildMsgToNe(String msgName) {
    MsgToNeDef msgDef = protocolServerNe.getMsgToNeDef(msgName);
    ActionBuildMsgToNe action = new ActionBuildMsgToNe();
    action.setMsgDef(msgDef);
    return action;
  }

  /**
   * @return ActionParseMsgFromNe
   */
  private ModeAction getActionParseMsgFromNe(String msgName) {
    MsgFromNeDef msgDef = protocolServerNe.getMsgFromNeDef(msgName);
    ActionParseMsgFromNe action = new ActionParseMsgFromNe();
    action.setMsgDef(msgDef);
    return action;
  }

  private ModeAction getActionBuildMsgToClient(String msgName) {
    MsgToClientDef msgDef = protocolClientServer.getMsgToClientDef(msgName);
    ActionBuildMsgToClient action = new ActionBuildMsgToClient();
    action.setMsgDef(msgDef);
    return action;
  }

  /**
   * DB actions come ready-made from the manager instead of being wrapped around a definition here.
   */
  private ModeAction getActionDB(String msgName) {
    return dbActionManager.getAction(msgName);
  }



  /**
   * Returns silently when protocolServerNe is null, so a caller cannot tell a skipped step from a
   * successful one.
   */
  public void executeActionBuildMsgToNe(String actionName, TaskContext ctx) throws Exception {
    if (null == protocolServerNe)
      return;

    ActionBuildMsgToNe action = (ActionBuildMsgToNe) this.getActionBuildMsgToNe(actionName);
    action.execute(ctx);
    // Actions report failure through the context rather than by throwing, so this check is what
    // stops the caller's sequence at a failed step.
    if (ctx.succeed() == false)
      throw new Exception(ctx.getErrorMsg());
  }



  public void executeActionParseMsgFromNe(String actionName, TaskContext ctx) throws Exception {
    if (null == protocolServerNe)
      return;

    ActionParseMsgFromNe action =
        (ActionParseMsgFromNe) this.getActionParseMsgFromNe(actionName);
    action.execute(ctx);
    if (ctx.succeed() == false)
      throw new Exception(ctx.getErrorMsg());
  }


  /**
   * Returns silently when dbActionManager is null; the action object comes from the manager, as in
   * getActionDB.
   */
  public void executeDBAction(String actionName, TaskContext ctx) throws Exception {
    if (null == dbActionManager)
      return;

    ModeAction action = this.getActionDB(actionName);
    action.execute(ctx);
    if (ctx.succeed() == false)
      throw new Exception(ctx.getErrorMsg());
  }


  /**
   * Returns silently when protocolClientServer is null; the same null check guards
   * executeActionBuildMsgToClient below.
   */
  public void executeActionParseMsgFromClient(String actionName, TaskContext ctx) throws Exception {
    if (null == protocolClientServer)
      return;
    ModeAction action = this.getActionParseMsgFromClient(actionName);
    action.execute(ctx);
    if (ctx.succeed() == false)
      throw new Exception(ctx.getErrorMsg());
  }


  public void executeActionBuildMsgToClient(String actionName, TaskContext ctx) throws Exception {
    if (null == protocolClientServer)
      return;
    ModeAction action = this.getActionBuildMsgToClient(actionName);
    action.execute(ctx);
    if (ctx.succeed() == false)
      throw new Exception(ctx.getErrorMsg());
  }


  /**
   * Stores the whole value array under each parameter name through put, unlike the single string
   * that putValue stores in buildMsgToNe; a name with two values keeps both.
   */
  public void putParameterizeMsgToTaskContext(ParameterizedMsg msg, TaskContext ctx) {
    String[] paramNames = msg.getParamNames();
    for (int i = 0; i < paramNames.length; i++) {
      String name = paramNames[i];
      String[] values = msg.getParamValues(name);
      ctx.put(name, values);
    }
  }


  /**
   * @return NEMessage
   */
  public NEMessage buildMsgToNe(long deviceID, String actionName, TaskContext ctx) {
    // Puts the device ID into the context as a decimal string before the body is built, so the
    // definition can read it; for example 42 is stored as "42". This method does not check
    // protocolServerNe, so one must have been supplied.
    ctx.putValue("DEVICE_ID", String.valueOf(deviceID));

    ActionBuildMsgToNe action = (ActionBuildMsgToNe) this.getActionBuildMsgToNe(actionName);
    // Only the body is built from the definition. The factory taken from the context wraps it into
    // the NEMessage, so a MsgToNeFactory must already be set on ctx; ModeEngine sets it before a
    // task runs.
    ByteArray body = action.getMsgDef().buildBody(ctx);
    MsgToNeFactory factory = ctx.getMsgToNeFactory();
    return factory.create(body, ctx);

  }


  /**
   * The send step has no definition and does not depend on any component, so it runs even when
   * every component is null.
   */
  public void executeActionSendMsgToNe(TaskContext ctx) throws Exception {
    ActionSendMsgToNe action = new ActionSendMsgToNe();
    action.execute(ctx);
    if (ctx.succeed() == false)
      throw new Exception(ctx.getErrorMsg());
  }


}
