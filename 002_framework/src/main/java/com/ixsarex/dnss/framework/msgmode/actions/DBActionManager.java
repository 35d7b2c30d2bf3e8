/*
 * Looks up a preset action by task name in a Hashtable; an unknown name gives null.
 */
package com.ixsarex.dnss.framework.msgmode.actions;

import java.util.Hashtable;
import java.util.Map;

/**
 * 动作管理器 通过任务名称得到预设动作
 * 
 */
public class DBActionManager {
	protected Map dbActions = new Hashtable();

    public ModeAction getAction(String name) {
        return (ModeAction) dbActions.get(name);
    }

}
