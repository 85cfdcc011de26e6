/*
 * Carries one changed property as its source, name and new value; createList wraps a single change
 * in a new mutable list, which is the shape the change signals dispatch.
 */
package ee.dratera.digi.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One property of source that changed from oldValue to newValue.
 */
public class PropertyChange<T>
{
	private final T _source;
	private final String _propertyName;
	private final Object _newValue;

	private PropertyChange(T source, String propertyName, Object newValue) {
		_source = source;
		_propertyName = propertyName;
		_newValue = newValue;
	}

	public static <T> List<PropertyChange<T>> createList(T source, String propertyName, Object oldValue, Object newValue) {
		List<PropertyChange<T>> changes = new ArrayList<PropertyChange<T>>();
		// Lists from here always hold exactly one element, so handlers that loop over them see one
		// change per dispatch.
		changes.add(new PropertyChange<T>(source, propertyName, newValue));
		return changes;
	}

	public T getSource() {
		return _source;
	}

	public String getPropertyName() {
		return _propertyName;
	}

	public Object getNewValue() {
		return _newValue;
	}
}
