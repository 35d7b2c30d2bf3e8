package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

/**
 * Base for simple tags: a tag id, and a flag marking the index sub-tag of a complex tag, whose
 * value numbers the repetitions (1, 2, ...) when built and orders them when parsed.
 */
public abstract class SimpleTag extends SimpleField implements Tag {

	private int id;

	private boolean isIndex = false;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isIndex() {
		return isIndex;
	}

	public void setIsIndex(boolean isIndex) {
		this.isIndex = isIndex;
	}
}
