/* Replacement of the utility library com.utils.lib.ss (outside code, not to be had): only the members the app calls. */
package com.utils.lib.ss.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

	/** 共享线程池：TimingService 会一直占用一个线程 */
	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	public static void add(Runnable runnable) {
		POOL.execute(runnable);
	}
}
