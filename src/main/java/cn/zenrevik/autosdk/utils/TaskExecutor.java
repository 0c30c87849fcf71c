package cn.zenrevik.autosdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's network work off the main thread.
 */
public class TaskExecutor {
	/**
	 * A cached pool makes threads as they are needed and reuses idle ones, with no upper bound.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
