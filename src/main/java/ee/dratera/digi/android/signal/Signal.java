/*
 * Handlers register here to be called with each value that the signal dispatches.
 */
package ee.dratera.digi.android.signal;

public interface Signal<T>
{
	void add(Handler<T> handler);

	/**
	 * The handler is removed after its first dispatch.
	 */
	void addOnce(Handler<T> handler);

	void remove(Handler<T> handler);

	interface Handler<T>
	{
		void onDispatch(T value);
	}
}
