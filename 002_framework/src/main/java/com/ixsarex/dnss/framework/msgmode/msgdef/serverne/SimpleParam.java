/*
 * Simple parameter base; it adds nothing to SimpleField.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

public abstract class SimpleParam extends SimpleField {

}
