/*
 * Lets background code post work to the Android main thread.
 */
package ee.dratera.digi.android.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils
{
	/**
	 * Bound to the main looper at construction, whatever thread creates it.
	 */
	private final Handler _handler = new Handler(Looper.getMainLooper());

	@Inject
	public ThreadUtils() {
	}

	/**
	 * Posts the runnable to the main looper.
	 */
	public void runOnUiThread(Runnable runnable) {
		_handler.post(runnable);
	}
}
