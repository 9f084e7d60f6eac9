/*
 * Tests CompactMap's key, value and entry views. It checks that they visit every entry and that
 * setValue writes through. It checks that removing through the iterator works. It checks that
 * misuse and changes made outside the iterator raise the standard exceptions.
 */
package app.foregroundtask;

import static org.junit.Assert.*;

import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionIteratorTest {
  private static CompactMap map(int n) {
    CompactMap map = new CompactMap();
    for (int i = 0; i < n; i++) {
      map.put("k" + i, i);
    }
    return map;
  }

  @Test
  public void walksKeysEntriesAndValues() {
    CompactMap map = map(3);
    assertEquals(Set.of("k0", "k1", "k2"), new HashSet<>(map.keySet()));
    assertEquals(Set.of(0, 1, 2), new HashSet<>(map.values()));
    for (Map.Entry<Object, Object> e : map.entrySet()) {
      // Writing through the entry must change the value stored in the map, so afterwards k1 maps
      // to "k1!".
      e.setValue(e.getKey() + "!");
    }
    assertEquals("k1!", map.get("k1"));
    assertFalse(map(0).keySet().iterator().hasNext());
  }

  @Test
  public void removeKeepsWalkingAndFailsWhenMisused() {
    CompactMap map = map(4);
    Set<Object> seen = new HashSet<>();
    Iterator<Object> it = map.keySet().iterator();
    while (it.hasNext()) {
      Object key = it.next();
      seen.add(key);
      // Removing three of the four keys during the walk must still visit all four keys and leave
      // only k3.
      if (!key.equals("k3")) {
        it.remove();
      }
    }
    assertEquals(4, seen.size());
    assertEquals(Map.of("k3", 3), new java.util.HashMap<>(map));

    Iterator<Object> values = map(2).values().iterator();
    values.next();
    values.remove();
    // A second remove with no next in between, and a remove before any next, must both throw
    // IllegalStateException.
    assertThrows(IllegalStateException.class, values::remove);
    assertThrows(IllegalStateException.class, map(1).values().iterator()::remove);

    CompactMap changed = map(2);
    Iterator<Object> keys = changed.keySet().iterator();
    keys.next();
    // A put made outside the iterator must make both its next and its remove fail fast.
    changed.put("k9", 9);
    assertThrows(ConcurrentModificationException.class, keys::next);
    assertThrows(ConcurrentModificationException.class, keys::remove);
  }
}
