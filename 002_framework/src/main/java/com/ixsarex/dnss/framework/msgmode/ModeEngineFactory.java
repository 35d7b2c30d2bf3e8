/*
 * Builds a ModeEngine from XML files whose root elements may contain only task elements. Each
 * task's child elements become actions in document order, resolved against the protocol
 * definitions and action managers passed in. The task is registered under the key that comes from
 * its parseMsgFromClient definition. A missing definition, a null action or an unknown element
 * throws, and then no engine is returned. The variant that takes a GatherActionManager also
 * accepts gatherAction children; the multi-file variant does not.
 */
package com.ixsarex.dnss.framework.msgmode;

import com.ixsarex.dnss.framework.msgmode.actions.ActionBuildMsgToClient;
import com.ixsarex.dnss.framework.msgmode.actions.ActionBuildMsgToNe;
import com.ixsarex.dnss.framework.msgmode.actions.ActionParseMsgFromClient;
import com.ixsarex.dnss.framework.msgmode.actions.ActionParseMsgFromNe;
import com.ixsarex.dnss.framework.msgmode.actions.ActionSendMsgToNe;
import com.ixsarex.dnss.framework.msgmode.actions.DBActionManager;
import com.ixsarex.dnss.framework.msgmode.actions.GatherActionManager;
import com.ixsarex.dnss.framework.msgmode.actions.ModeAction;
import com.ixsarex.dnss.framework.msgmode.msgdef.clientserver.MsgFromClientDef;
import com.ixsarex.dnss.framework.msgmode.msgdef.clientserver.MsgToClientDef;
import com.ixsarex.dnss.framework.msgmode.msgdef.clientserver.ProtocolClientServer;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.MsgFromNeDef;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.MsgToNeDef;
import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.ProtocolServerNe;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ModeEngineFactory {
  private static String ELM_PROTOCOL = "protocol";

  private static String ELM_DBACTIONS = "dbActions";

  private static String ELM_TASK = "task";

  private static String ELM_PARSEMSGFROMCLIENT = "parseMsgFromClient";

  private static String ELM_BUILDMSGTONE = "buildMsgToNe";

  private static String ELM_SENDMSGTONE = "sendMsgToNe";

  private static String ELM_PARSEMSGFROMNE = "parseMsgFromNe";

  private static String ELM_DBACTION = "dbAction";

  private static String ELM_BUILDMSGTOCLIENT = "buildMsgToClient";

  private static String ELM_GATHERACTION = "gatherAction";

  private static String ATTR_TYPE = "type";

  private static String ATTR_FILE = "file";

  /**
   * A child first names its definition with this attribute; when it is absent or empty, the ref
   * attribute is used instead.
   */
  private static String ATTR_MSGDEF = "msgDef";
  
  private static String ATTR_REF = "ref";

  /**
   * Create ModeEngine with xml file.
   *
   * @param filename -xml file
   * @return ModeEngine
   * @throws Exception
   */
  public static ModeEngine create(String filename, ProtocolServerNe protocolServerNe,
      ProtocolClientServer protocolClientServer, DBActionManager dbActionManager) throws Exception {

    // The engine comes back without a MsgToNeFactory, send proxy or reason converter; callers set
    // these with the engine's setters, or null is copied into each task context.
    ModeEngine modeEngine = new ModeEngine();
    init(modeEngine, getRoot(filename), protocolServerNe, protocolClientServer, dbActionManager);
    return modeEngine;
  }

  public static ModeEngine create(String filename, ProtocolServerNe protocolServerNe,
      ProtocolClientServer protocolClientServer, DBActionManager dbActionManager,
      GatherActionManager gatherActionManager) throws Exception {

    ModeEngine modeEngine = new ModeEngine();
    init(modeEngine, getRoot(filename), protocolServerNe, protocolClientServer, dbActionManager,
        gatherActionManager);
    return modeEngine;
  }

  /**
   * Create ModeEngine with xml files.
   *
   * @param filenames -xml files
   * @return ModeEngine
   * @throws Exception
   */
  public static ModeEngine create(String[] filenames, ProtocolServerNe protocolServerNe,
      ProtocolClientServer protocolClientServer, DBActionManager dbActionManager) throws Exception {
    // Tasks from all files go into one map in file order, so a task in a later file replaces an
    // earlier task with the same key.
    ModeEngine modeEngine = new ModeEngine();
    init(modeEngine, getRoots(filenames), protocolServerNe, protocolClientServer, dbActionManager);
    return modeEngine;
  }


  private static Element getRoot(String filename) throws Exception {
    // The parser is set to skip external general and parameter entities and external DTDs, and not
    // to expand entity references, before the whole file is read into a DOM.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // do not resolve external entities
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    factory.setExpandEntityReferences(false);
    DocumentBuilder builder = factory.newDocumentBuilder();
    Document doc = builder.parse(new File(filename));
    return doc.getDocumentElement();
  }


  /**
   * Every file is parsed before any task is registered, so a parse error in any file fails before
   * the engine is filled.
   */
  private static Element[] getRoots(String[] fileNames) throws Exception {
    Element[] roots = new Element[fileNames.length];
    for (int i = 0; i < fileNames.length; i++) {
      roots[i] = getRoot(fileNames[i]);
    }
    return roots;
  }


  /**
   * The root element's own name is not checked. Text and comment nodes are skipped, and any
   * element other than task throws.
   */
  private static void init(ModeEngine modeEngine, Element root, ProtocolServerNe protocolServerNe,
      ProtocolClientServer protocolClientServer, DBActionManager dbActionManager) throws Exception {
    for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeType() != Node.ELEMENT_NODE)
        continue;
      Element elm = (Element) node;
      String elmName = elm.getNodeName();
      if (ELM_TASK.equals(elmName)) {
        processElmTask(modeEngine, elm, protocolServerNe, protocolClientServer, dbActionManager);
      } else {
        throw new Exception("Unknown element:" + elmName);
      }
    }
  }


  private static void init(ModeEngine modeEngine, Element root, ProtocolServerNe protocolServerNe,
      ProtocolClientServer protocolClientServer, DBActionManager dbActionManager,
      GatherActionManager gatherActionManager) throws Exception {
    for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeType() != Node.ELEMENT_NODE)
        continue;
      Element elm = (Element) node;
      String elmName = elm.getNodeName();
      if (ELM_TASK.equals(elmName)) {
        processElmTask(modeEngine, elm, protocolServerNe, protocolClientServer, dbActionManager,
            gatherActionManager);
      } else {
        throw new Exception("Unknown element:" + elmName);
      }
    }
  }


  /**
   * Delegates each root to the single-root init that has no gather manager, so gatherAction
   * elements in these files throw as unknown.
   */
  private static void init(ModeEngine modeEngine, Element[] roots, ProtocolServerNe protocolServerNe,
      ProtocolClientServer protocolClientServer, DBActionManager dbActionManager) throws Exception {
    for (int i = 0; i < roots.length; i++) {
      init(modeEngine, roots[i], protocolServerNe, protocolClientServer, dbActionManager);
    }
  }


  private static void processElmTask(ModeEngine modeEngine, Element elmMsg,
      ProtocolServerNe protocolServerNe, ProtocolClientServer protocolClientServer,
      DBActionManager dbActionManager) throws Exception {
    ModeTask task = new ModeTask();
    List actions = new LinkedList();

    ModeAction action = null;

    // A missing name attribute gives an empty string; the name is stored on the task but plays no
    // part in its key.
    String taskName = elmMsg.getAttribute("name");
    task.setName(taskName);

    // Stays empty when the task has no parseMsgFromClient child, so such a task is stored under
    // the empty key. When there are several such children, the last one sets the key.
    String taskKey = "";
    for (Node node = elmMsg.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeType() != Node.ELEMENT_NODE) {
        continue;
      }
      Element elm = (Element) node;
      String elmName = elm.getNodeName();
      // fall back to the "ref" attribute when "msgDef" is absent
      String ref = elm.getAttribute(ATTR_MSGDEF);
      if(ref.length()<1) {
    	  ref = elm.getAttribute(ATTR_REF);
      }
      if (ELM_PARSEMSGFROMCLIENT.equals(elmName)) {
        // A parseMsgFromClient or buildMsgToClient child needs a non-null protocolClientServer; a
        // buildMsgToNe or parseMsgFromNe child needs a non-null protocolServerNe.
        MsgFromClientDef msgDef = protocolClientServer.getMsgFromClientDef(ref);
        if (msgDef == null) {
          throw new Exception("MsgFromClientDef not found, name=" + ref);
        }
        action = new ActionParseMsgFromClient();
        ((ActionParseMsgFromClient) action).setMsgDef(msgDef);
        // This key must match what ModeEngine builds from an incoming request. A definition with
        // operID "100" and action "query" registers the task as "100.query".
        taskKey = modeEngine.makeKey(msgDef.getOperID(), msgDef.getAction());
      } else if (ELM_BUILDMSGTONE.equals(elmName)) {
        MsgToNeDef msgDef = protocolServerNe.getMsgToNeDef(ref);
        if (msgDef == null) {
          throw new Exception("MsgToNeDef not found, name=" + ref);
        }
        action = new ActionBuildMsgToNe();
        ((ActionBuildMsgToNe) action).setMsgDef(msgDef);
      } else if (ELM_SENDMSGTONE.equals(elmName)) {
        // The send step needs no definition, so its msgDef and ref attributes are ignored.
        action = new ActionSendMsgToNe();
      } else if (ELM_PARSEMSGFROMNE.equals(elmName)) {
        MsgFromNeDef msgDef = protocolServerNe.getMsgFromNeDef(ref);
        if (msgDef == null) {
          throw new Exception("MsgFromNeDef not found, name=" + ref);
        }
        action = new ActionParseMsgFromNe();
        ((ActionParseMsgFromNe) action).setMsgDef(msgDef);
      } else if (ELM_DBACTION.equals(elmName)) {
        // No null check is made here; an unknown name that yields null is caught below and
        // reported as an unknown action.
        action = dbActionManager.getAction(ref);
      } else if (ELM_BUILDMSGTOCLIENT.equals(elmName)) {
        // build message to client
        MsgToClientDef msgDef = protocolClientServer.getMsgToClientDef(ref);
        if (msgDef == null) {
          throw new Exception("MsgToClientDef not found, name=" + ref);
        }
        action = new ActionBuildMsgToClient();
        ((ActionBuildMsgToClient) action).setMsgDef(msgDef);
      } else {
        throw new Exception("Unknown element:" + elmName);
      }
      // Every branch above either assigns action or throws, so a null here can only come from a
      // manager lookup, such as this dbAction lookup.
      if (action != null) {
        actions.add(action);
      } else {
        throw new Exception("Unknown action:" + elmName);
      }

    }
    // The task is put once its children are read, under the key its parseMsgFromClient child
    // gives. A failure partway through throws, and the engine is not returned.
    task.setActions((ModeAction[]) actions.toArray(new ModeAction[0]));
    // Hashtable put replaces any task already stored under the same key; taskKey is never null,
    // because it starts empty and makeKey builds it by string concatenation.
    modeEngine.tasks.put(taskKey, task);
  }


  /**
   * Follows the same steps as the method above and adds gatherAction children, which are resolved
   * through the gather manager.
   */
  private static void processElmTask(ModeEngine modeEngine, Element elmMsg,
      ProtocolServerNe protocolServerNe, ProtocolClientServer protocolClientServer,
      DBActionManager dbActionManager, GatherActionManager gatherActionManager) throws Exception {
    ModeTask task = new ModeTask();
    List actions = new LinkedList();

    ModeAction action = null;

    String taskName = elmMsg.getAttribute("name");
    task.setName(taskName);

    String taskKey = "";
    for (Node node = elmMsg.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeType() != Node.ELEMENT_NODE)
        continue;
      Element elm = (Element) node;
      String elmName = elm.getNodeName();

      String ref = elm.getAttribute(ATTR_MSGDEF);
      if(ref.length()<1) {
    	  ref = elm.getAttribute(ATTR_REF);
      }
      if (ELM_PARSEMSGFROMCLIENT.equals(elmName)) {
        MsgFromClientDef msgDef = protocolClientServer.getMsgFromClientDef(ref);
        if (msgDef == null) {
          throw new Exception("MsgFromClientDef not found, name=" + ref);
        }
        action = new ActionParseMsgFromClient();
        ((ActionParseMsgFromClient) action).setMsgDef(msgDef);
        taskKey = modeEngine.makeKey(msgDef.getOperID(), msgDef.getAction());
      } else if (ELM_BUILDMSGTONE.equals(elmName)) {
        MsgToNeDef msgDef = protocolServerNe.getMsgToNeDef(ref);
        if (msgDef == null) {
          throw new Exception("MsgToNeDef not found, name=" + ref);
        }
        action = new ActionBuildMsgToNe();
        ((ActionBuildMsgToNe) action).setMsgDef(msgDef);
      } else if (ELM_SENDMSGTONE.equals(elmName)) {
        action = new ActionSendMsgToNe();
      } else if (ELM_PARSEMSGFROMNE.equals(elmName)) {
        MsgFromNeDef msgDef = protocolServerNe.getMsgFromNeDef(ref);
        if (msgDef == null) {
          throw new Exception("MsgFromNeDef not found, name=" + ref);
        }
        action = new ActionParseMsgFromNe();
        ((ActionParseMsgFromNe) action).setMsgDef(msgDef);
      } else if (ELM_DBACTION.equals(elmName)) {
        action = dbActionManager.getAction(ref);
      } else if (ELM_BUILDMSGTOCLIENT.equals(elmName)) {
        // build message to client
        MsgToClientDef msgDef = protocolClientServer.getMsgToClientDef(ref);
        if (msgDef == null) {
          throw new Exception("MsgToClientDef not found, name=" + ref);
        }
        action = new ActionBuildMsgToClient();
        ((ActionBuildMsgToClient) action).setMsgDef(msgDef);
      } else if (ELM_GATHERACTION.equals(elmName)) {
        // A null from the gather manager is handled like a null DB action: the check below throws
        // with the element name.
        action = gatherActionManager.getAction(ref);
      } else {
        throw new Exception("Unknown element:" + elmName);
      }
      if (action != null) {
        actions.add(action);
      } else {
        throw new Exception("Unknown action:" + elmName);
      }
    }
    task.setActions((ModeAction[]) actions.toArray(new ModeAction[0]));
    modeEngine.tasks.put(taskKey, task);
  }
}
