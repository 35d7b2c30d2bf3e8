/*
 * Looks up a ModeAction by name in a Hashtable filled by subclasses or this package; unknown names
 * give null.
 */
package com.ixsarex.dnss.framework.msgmode.actions;

import java.util.Hashtable;
import java.util.Map;

/**
 * 采集动作管理器 通过名称得到预设的采集动作（ActionGather）
 * 
 */
public class GatherActionManager {
	protected Map gatherActions = new Hashtable();

    public ModeAction getAction(String name) {
        return (ModeAction) gatherActions.get(name);
    }

}
