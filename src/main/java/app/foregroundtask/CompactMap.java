/*
 * Keeps a small map in two parallel arrays that are searched linearly, so each lookup is one pass
 * over the live entries. Key equality goes through Checks.areEqual, so a null key matches a null
 * key. put appends each new key at index size and doubles both arrays when they are full; remove
 * fills the hole with the last entry, so entry order changes on removal. The key, entry and value
 * views each build a CollectionIterator with the argument 0, 1 or 2 and read size from the map at
 * call time. keyArray and valueArray expose the backing arrays themselves, which CompactMapEntry
 * reads by index.
 */
package app.foregroundtask;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** A map kept in two parallel arrays; a removal moves the last entry into the freed slot. */
public final class CompactMap extends AbstractMap<Object, Object> {
  // Stands for "no such key" inside the lookups.
  public static final Object MISSING = new Object();

  /**
   * Both arrays start at length 4 and always share one length; slots at index size and above are
   * kept null.
   */
  private Object[] keys = new Object[4];
  private Object[] values = new Object[4];
  /**
   * Count of live entries, which sit in indexes 0 to size - 1 of both arrays.
   */
  public int size;
  // Rises by 32 on each structural change.
  public int modCount;

  /**
   * Returns the backing array itself, so writes through it change the map; only indexes below size
   * hold entries.
   */
  public Object[] keyArray() {
    return keys;
  }

  public Object[] valueArray() {
    return values;
  }

  private int indexOf(Object key) {
    for (int i = 0; i < size; i++) {
      if (checks.Checks.areEqual(keys[i], key)) {
        return i;
      }
    }
    // -1 marks an absent key and is never a valid slot.
    return -1;
  }

  private Object lookup(Object key) {
    int i = indexOf(key);
    // Returning MISSING rather than null lets containsKey tell a key mapped to null apart from an
    // absent key.
    return i < 0 ? MISSING : values[i];
  }

  @Override
  public int size() {
    return size;
  }

  @Override
  public boolean isEmpty() {
    return size == 0;
  }

  @Override
  public boolean containsKey(Object key) {
    return lookup(key) != MISSING;
  }

  @Override
  public Object get(Object key) {
    Object value = lookup(key);
    return value == MISSING ? null : value;
  }

  @Override
  public Object put(Object key, Object value) {
    int i = indexOf(key);
    // Replacing the value of an existing key is not a structural change, so modCount stays the
    // same.
    if (i >= 0) {
      Object old = values[i];
      values[i] = value;
      return old;
    }
    if (size == keys.length) {
      // Doubling from the initial length 4 gives 8, then 16; Arrays.copyOf pads the new slots with
      // null.
      keys = Arrays.copyOf(keys, size * 2);
      values = Arrays.copyOf(values, size * 2);
    }
    keys[size] = key;
    values[size] = value;
    size++;
    modCount += 32;
    return null;
  }

  @Override
  public Object remove(Object key) {
    int i = indexOf(key);
    if (i < 0) {
      return null;
    }
    Object old = values[i];
    // Example: with keys [a, b, c], removing a copies c into slot 0 and nulls slot 2, leaving [c,
    // b].
    int last = size - 1;
    keys[i] = keys[last];
    values[i] = values[last];
    keys[last] = null;
    values[last] = null;
    size = last;
    modCount += 32;
    return old;
  }

  @Override
  public void clear() {
    // Only the first size slots are cleared because the later ones are already null; the arrays
    // keep their grown length.
    Arrays.fill(keys, 0, size, null);
    Arrays.fill(values, 0, size, null);
    size = 0;
    modCount += 32;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Set<Object> keySet() {
    // The view overrides only iterator and size, so AbstractSet answers contains and the other
    // methods by walking the iterator.
    return new AbstractSet<Object>() {
      @Override
      public Iterator<Object> iterator() {
        return new CollectionIterator(CompactMap.this, 0);
      }

      @Override
      public int size() {
        return size;
      }
    };
  }

  @Override
  @SuppressWarnings("unchecked")
  public Set<Map.Entry<Object, Object>> entrySet() {
    return new AbstractSet<Map.Entry<Object, Object>>() {
      @Override
      public Iterator<Map.Entry<Object, Object>> iterator() {
        return new CollectionIterator(CompactMap.this, 1);
      }

      @Override
      public int size() {
        return size;
      }
    };
  }

  @Override
  @SuppressWarnings("unchecked")
  public Collection<Object> values() {
    return new AbstractCollection<Object>() {
      @Override
      public Iterator<Object> iterator() {
        return new CollectionIterator(CompactMap.this, 2);
      }

      @Override
      public int size() {
        return size;
      }
    };
  }
}
