package com.ixsarex.common.queue;

import EDU.oswego.cs.dl.util.concurrent.BoundedLinkedQueue;

/**
 * Bounded blocking queue of the common library; offer, take, capacity and setCapacity come from
 * the bounded linked queue it extends.
 */
public class BlockingQueue extends BoundedLinkedQueue {

	public BlockingQueue(int capacity) {
		super(capacity);
	}
}
