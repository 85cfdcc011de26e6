/*
 * Extends HashMap with two signals. Writes go through the superclass and then dispatch, on the
 * caller's thread, a list of the values they affected. Single removes go through removeAll, so
 * both remove paths share one loop and one dispatch. Each map owns its own signals, and a clone
 * copies only the entries.
 */
package ee.dratera.digi.android.signal.collection;

import ee.dratera.digi.android.signal.Signal;
import ee.dratera.digi.android.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A HashMap whose put, putAll, remove and removeAll dispatch the values they add or remove; nothing is
 * dispatched when nothing changed.
 */
public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Created directly rather than through SignalFactory, so each map instance has private
	 * signals.
	 */
	private final SignalFactory.SignalImpl<List<V>> _addSignal = new SignalFactory.SignalImpl<List<V>>();
	private final SignalFactory.SignalImpl<List<V>> _removeSignal = new SignalFactory.SignalImpl<List<V>>();

	@Override
	public Signal<List<V>> getAddSignal() {
		return _addSignal;
	}

	@Override
	public Signal<List<V>> getRemoveSignal() {
		return _removeSignal;
	}

	@Override
	public V put(K key, V value) {
		// The value is dispatched even when it replaces an equal one, so listeners may see the
		// same value added again.
		V oldValue = super.put(key, value);
		dispatch(_addSignal, Collections.singletonList(value));
		return oldValue;
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		super.putAll(map);
		// An empty argument gives an empty list, so nothing is dispatched.
		dispatch(_addSignal, new ArrayList<V>(map.values()));
	}

	@Override
	public V remove(Object key) {
		// The value is read before removal. It is null for a missing key or for a key mapped to
		// null.
		V value = get(key);
		removeAll(Collections.singletonList(key));
		return value;
	}

	public void removeAll(Collection<?> keys) {
		List<V> removed = new ArrayList<V>();
		for (Object key : keys) {
			// containsKey keeps absent keys out of the list, but a key mapped to null adds a null
			// entry and still triggers a dispatch.
			if (containsKey(key)) {
				removed.add(super.remove(key));
			}
		}
		dispatch(_removeSignal, removed);
	}

	@Override
	public Map<K, V> clone() {
		return new HashMap<K, V>(this);
	}

	/**
	 * Applies the rule that listeners never receive an empty list.
	 */
	private void dispatch(SignalFactory.SignalImpl<List<V>> signal, List<V> values) {
		if (!values.isEmpty()) {
			signal.dispatch(values);
		}
	}
}
