/*
 * Contract for wrapping a built body buffer and its request context into an NEMessage.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;
import com.ixsarex.dnss.framework.necomm.NEMessage;

public interface MsgToNeFactory
{
    NEMessage create(ByteArray buf, TaskContext reqContext);
}
