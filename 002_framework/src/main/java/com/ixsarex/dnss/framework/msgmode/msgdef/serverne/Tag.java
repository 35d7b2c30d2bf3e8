/*
 * Tag contract: build writes a string value into a ByteArray, and parse reads bytes from an offset
 * using a TaskContext.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

public interface Tag {
	public void build(ByteArray bytes,String value);
	
	public int parse(byte[] bytes,int offset,TaskContext ctx);
	
	public int getId();
}
