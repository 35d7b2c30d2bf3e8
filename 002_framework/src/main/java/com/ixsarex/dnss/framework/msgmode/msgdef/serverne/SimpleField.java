/*
 * Base for fields without sub-fields: isComplex is false, and build throws
 * UnsupportedOperationException unless a subclass overrides it.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

public abstract class SimpleField extends Field {
	@Override
	public boolean isComplex() {
		return false;
	}
	
	@Override
	public void build(ByteArray buf,TaskContext ctx){
		throw new UnsupportedOperationException();
	}
	
}
