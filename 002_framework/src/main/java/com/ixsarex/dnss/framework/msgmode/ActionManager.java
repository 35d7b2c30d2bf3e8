/*
 * Declares a lookup, getAction, that maps a string key to a ModeAction.
 */
package com.ixsarex.dnss.framework.msgmode;

import com.ixsarex.dnss.framework.msgmode.actions.ModeAction;

public class ActionManager {

  public ModeAction getAction(String key) {
    return null;
  }

}
