package com.ixsarex.common.queue;

/**
 * Creates the queues of the common library.
 */
public class QueueFactory {

	public static BlockingQueue createBlockingQueue(int capacity) {
		return new BlockingQueue(capacity);
	}
}
