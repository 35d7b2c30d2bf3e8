/*
 * Holds a named, ordered array of actions; execute runs each one in turn against the shared
 * context.
 */
package com.ixsarex.dnss.framework.msgmode;

import com.ixsarex.dnss.framework.msgmode.actions.ModeAction;

public class ModeTask {

  private String name;

  private ModeAction[] actions;


  public void setActions(ModeAction[] actions) {
    this.actions = actions;
  }


  public void setName(String name) {
    this.name = name;
  }


  public ModeAction[] getActions() {
    return actions;
  }


  public String getName() {
    return name;
  }


  public ModeTask() {
  }


  public ModeTask(ModeAction[] actions) {
    this.actions = actions;
  }


  /**
   * Actions must be set first. The loop does not check ctx between steps, so later actions still
   * run after one records a failure, unless an action throws.
   */
  public void execute(TaskContext ctx) {
    for (int i = 0; i < actions.length; i++) {
      actions[i].execute(ctx);
    }
  }
}
