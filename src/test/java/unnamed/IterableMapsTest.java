/*
 * Tests LinkedIterableMap and its HashedIterableMap subclass, plus Easing. For the maps they check
 * that a for-each loop keeps going when entries are removed during it, that put keeps the first
 * value for a key, and that an iterator does not visit entries added after it was made. For Easing
 * they check that the default curve is the identity and that each named curve maps 0 to 0 and 1 to
 * 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IterableMapsTest {
    /**
     * Walks the map and removes the key remove as soon as the entry at is reached. It returns the
     * keys actually visited, so skipped entries show up as missing.
     */
    static List<String> walk(LinkedIterableMap<String, Integer> map, String at, String remove) {
        List<String> seen = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : map) {
            seen.add(entry.getKey());
            if (entry.getKey().equals(at)) {
                map.remove(remove);
            }
        }
        return seen;
    }

    static <M extends LinkedIterableMap<String, Integer>> M filled(M map) {
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        return map;
    }

    @Test
    public void iterationSurvivesRemovals() {
        for (LinkedIterableMap<String, Integer> map : List.of(filled(new LinkedIterableMap<>()), filled(new HashedIterableMap<>()))) {
            // Removing b while on a: the walk goes on to c with no error. The map then holds a and
            // c, so the next call removes c and visits only a.
            assertEquals(List.of("a", "c"), walk(map, "a", "b"));
            assertEquals(List.of("a"), walk(map, "a", "c"));
            // Removing the current entry a, the last one left, ends the walk after a. The size
            // field drops to 0, and removing an absent key gives null.
            assertEquals(List.of("a"), walk(map, "a", "a"));
            assertEquals(0, map.size);
            assertEquals(null, map.remove("a"));
        }
    }

    @Test
    public void putKeepsTheFirstValueAndLaterEntriesAreNotVisited() {
        HashedIterableMap<String, Integer> map = filled(new HashedIterableMap<>());
        // put on an existing key returns the kept value 1 and does not store 9, as the toString
        // below shows a=1.
        assertEquals(Integer.valueOf(1), map.put("a", 9));
        Iterator<Map.Entry<String, Integer>> iterator = map.iterator();
        map.put("d", 4);
        int count = 0;
        while (iterator.hasNext()) {
            iterator.next();
            ++count;
        }
        // d was added after the iterator was made, so the iterator visits 3 entries while the map
        // holds 4.
        assertEquals(3, count);
        assertEquals("[a=1, b=2, c=3, d=4]", map.toString());
    }

    @Test
    public void easingCurvesEvaluate() {
        assertEquals(0.3, new Easing().get(0.3), 0);
        assertEquals("identity", new Easing().toString());
        for (String name : Easing.easingNames) {
            // The names come from this package's Easing, but the curves are built by
            // constraintlayout's Easing, so every name must be one that getInterpolator knows.
            androidx.constraintlayout.core.motion.utils.Easing curve = androidx.constraintlayout.core.motion.utils.Easing.getInterpolator(name);
            assertNotEquals(name, "identity", curve.toString());
            assertEquals(name, 0, curve.get(0), 1e-3);
            assertEquals(name, 1, curve.get(1), 1e-3);
        }
    }
}
