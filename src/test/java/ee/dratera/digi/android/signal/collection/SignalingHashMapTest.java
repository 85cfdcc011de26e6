/*
 * Checks that SignalingHashMap reports values through its add and remove signals, one list per
 * call, and only for calls that change the map.
 */
package ee.dratera.digi.android.signal.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SignalingHashMapTest
{
	@Test
	public void signalsTheValuesAddedAndRemoved() {
		SignalingHashMap<String, String> map = new SignalingHashMap<String, String>();
		List<List<String>> added = new ArrayList<List<String>>();
		List<List<String>> removed = new ArrayList<List<String>>();
		map.getAddSignal().add(added::add);
		map.getRemoveSignal().add(removed::add);

		map.put("a", "A");
		map.putAll(Map.of("b", "B"));
		// Only present keys are reported, so this gives [A]; the next call, with only a missing
		// key, fires no signal at all.
		map.removeAll(List.of("a", "missing"));
		map.removeAll(List.of("missing"));
		assertEquals("B", map.remove("b"));

		assertEquals(List.of(List.of("A"), List.of("B")), added);
		assertEquals(List.of(List.of("A"), List.of("B")), removed);
		// clone gives something other than a SignalingHashMap, so the copy has no signals.
		assertFalse(map.clone() instanceof SignalingHashMap);
	}
}
