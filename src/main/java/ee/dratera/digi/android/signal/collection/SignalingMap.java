/*
 * A map that exposes add and remove signals, and otherwise only read access to its values and a
 * copy.
 */
package ee.dratera.digi.android.signal.collection;

import ee.dratera.digi.android.signal.Signal;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface SignalingMap<K, V>
{
	/**
	 * Dispatches the values that were added.
	 */
	Signal<List<V>> getAddSignal();

	/**
	 * Dispatches the values that were removed.
	 */
	Signal<List<V>> getRemoveSignal();

	/**
	 * Readers go through values rather than the signals to see the current contents.
	 */
	Collection<V> values();

	/**
	 * A plain copy that signals nothing.
	 */
	Map<K, V> clone();
}
