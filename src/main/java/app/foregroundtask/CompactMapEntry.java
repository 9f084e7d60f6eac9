/*
 * Reads and writes a CompactMap's arrays at a fixed index instead of copying the key and value, so
 * it sees later changes at that slot. After a removal moves another entry into the slot, it
 * reports that entry. equals compares through Checks.areEqual, and the hash is the key hash XOR
 * the value hash, as Map.Entry specifies.
 */
package app.foregroundtask;

import java.util.Map;
import java.util.Objects;

public final class CompactMapEntry implements Map.Entry<Object, Object> {
  private final CompactMap map;
  private final int index;

  public CompactMapEntry(CompactMap map, int index) {
    this.map = map;
    this.index = index;
  }

  @Override
  public Object getKey() {
    return map.keyArray()[index];
  }

  @Override
  public Object getValue() {
    return map.valueArray()[index];
  }

  @Override
  public Object setValue(Object value) {
    Object old = map.valueArray()[index];
    map.valueArray()[index] = value;
    return old;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof Map.Entry
        && checks.Checks.areEqual(getKey(), ((Map.Entry<?, ?>) obj).getKey())
        && checks.Checks.areEqual(getValue(), ((Map.Entry<?, ?>) obj).getValue());
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
  }
}
