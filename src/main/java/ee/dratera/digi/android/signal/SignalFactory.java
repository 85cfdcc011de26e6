/*
 * Builds signals that call registered handlers in the order they were first added. Add, addOnce
 * and remove share one lock on the signal. Dispatch snapshots the handlers and drops the one-shot
 * ones under that lock, then calls the snapshot outside it. A handler added while a dispatch is
 * running waits for the next dispatch. A handler removed while a dispatch is running still gets
 * the current one.
 */
package ee.dratera.digi.android.signal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory
{
	// Constructors ---------------------------------------------------------------------------------------------------------------------------
	@Inject
	public SignalFactory() {
	}

	// Methods --------------------------------------------------------------------------------------------------------------------------------
	public <T> SignalImpl<T> createSignal() {
		// Each call returns a new signal with no handlers.
		return new SignalImpl<T>();
	}

	/**
	 * Dispatches synchronously, on the caller's thread, to the handlers added before the dispatch began.
	 */
	public static class SignalImpl<T> implements Signal<T>
	{
		// Each handler, and whether it is removed after its first dispatch
		private final Map<Handler<T>, Boolean> _handlers = new LinkedHashMap<Handler<T>, Boolean>();

		/**
		 * The same handler added twice stays one entry; LinkedHashMap keeps its first position and
		 * takes the latest flag.
		 */
		@Override
		public synchronized void add(Handler<T> handler) {
			_handlers.put(handler, false);
		}

		@Override
		public synchronized void addOnce(Handler<T> handler) {
			// addOnce on a handler already added with add turns it one-shot, and the reverse turns
			// it permanent.
			_handlers.put(handler, true);
		}

		@Override
		public synchronized void remove(Handler<T> handler) {
			_handlers.remove(handler);
		}

		public void dispatch(T value) {
			List<Handler<T>> handlers;
			synchronized (this) {
				// The copy lets handlers add or remove during the loop without changing it.
				handlers = new ArrayList<Handler<T>>(_handlers.keySet());
				// One-shot handlers are dropped before any handler runs, so a handler that throws
				// doesn't leave them registered.
				_handlers.values().removeIf(Boolean::booleanValue);
			}
			// Handlers run without the lock, so a slow handler doesn't block add or remove on
			// other threads.
			for (Handler<T> handler : handlers) {
				handler.onDispatch(value);
			}
		}
	}
}
