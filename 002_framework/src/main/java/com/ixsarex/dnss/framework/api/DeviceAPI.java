/*
 * Static registry for one MoStatusManager and one MoManager. The setters must run before the
 * getters, which throw a checked Exception while their instance is still null.
 */
package com.ixsarex.dnss.framework.api;

import com.ixsarex.dnss.framework.api.mo.MoManager;
import com.ixsarex.dnss.framework.api.status.MoStatusManager;

public class DeviceAPI {
	private static MoStatusManager _moStatusManager=null;
	private static MoManager _moManager=null;
	
	/**
	 * Passing null puts the getter back into its throwing state.
	 */
	public static void setMoStatusManager(MoStatusManager moStatusManager){
		_moStatusManager=moStatusManager;
	}
	
	public static MoStatusManager getMoStatusManager() throws Exception{
		if(_moStatusManager!=null){
			return _moStatusManager;
		}else{
			throw new Exception("MoStatusManager not initialize");
		}
	}
	
	public static void setMoManager(MoManager moManager){
		_moManager=moManager;
	}
	
	public static MoManager getMoManager() throws Exception{
		if(_moManager!=null){
			return _moManager;
		}else{
			throw new Exception("MoManager not initialize");
		}
	}
}
