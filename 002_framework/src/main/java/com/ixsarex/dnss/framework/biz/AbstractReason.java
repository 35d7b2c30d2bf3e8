/*
 * Translates error codes into messages from a subclass-supplied module configuration, falling back
 * to the global configuration.
 */
package com.ixsarex.dnss.framework.biz;

import com.ixsarex.dnss.common.util.Config;

/**
 * 相应业务模块的ErrorCode翻译
 * 
 */
public abstract class AbstractReason {
	/**
	 * 抽象函数，返回模块配置
	 * 
	 * @return
	 */
	protected abstract Config getModuleConfig();

	/**
	 * 获取错误码的错误信息，先查模块配置，再查全局配置
	 * 
	 * @param errorCode
	 * @return
	 */
	public String get(String errorCode) {
		// Lookup failures such as a missing key are swallowed, and null is returned when neither
		// bundle has the code.
		String error=null;
		Config moduleConfig=getModuleConfig();
		try {
			error=moduleConfig.getResourceBundle().getString(errorCode);
		} catch (Exception ex) {
			;
		}
		try {
			if(error==null){
				error=DNSSConfig.getInstance().getResourceBundle().getString(errorCode);
			}
		} catch (Exception e) {
		}
		return error;
	}
}
