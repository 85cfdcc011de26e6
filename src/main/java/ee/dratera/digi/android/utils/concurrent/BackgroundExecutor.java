/*
 * An injectable Executor that queues work onto one daemon thread, so tasks never overlap and run
 * in submission order.
 */
package ee.dratera.digi.android.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work in order on one background (daemon) thread.
 */
@Singleton
public class BackgroundExecutor implements Executor
{
	/**
	 * As a daemon, the thread doesn't keep the JVM alive, for example at the end of a test run.
	 */
	private final ExecutorService _executor = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "BackgroundExecutor");
		thread.setDaemon(true);
		return thread;
	});

	@Inject
	public BackgroundExecutor() {
	}

	@Override
	public void execute(Runnable runnable) {
		_executor.execute(runnable);
	}
}
