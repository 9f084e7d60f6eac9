/*
 * Walks a CompactMap by slot index, yielding keys, entries or values depending on kind, and
 * supports removing the last yielded key. The cursor holds the next index to read, or -1 once the
 * end is passed. next() and remove() both compare expectedModCount with the map's modCount, so any
 * change made to the map outside this iterator is reported as ConcurrentModificationException.
 */
package app.foregroundtask;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CollectionIterator implements Iterator {
  public int cursor;
  public final CompactMap collection;
  public int expectedModCount;
  public int lastReturned;
  // 0: keys, 1: entries, otherwise values
  public final int kind;
  public final CompactMap source;

  public CollectionIterator(CompactMap map, int kind) {
    this.kind = kind;
    this.source = map;
    this.collection = map;
    this.expectedModCount = map.modCount;
    // An empty map starts the cursor at -1, so hasNext() is false at once.
    this.cursor = map.isEmpty() ? -1 : 0;
    this.lastReturned = -1;
  }

  @Override
  public final boolean hasNext() {
    return this.cursor >= 0;
  }

  @Override
  public final Object next() {
    Object result;
    CompactMap map = this.collection;
    if (map.modCount != this.expectedModCount) {
      throw new ConcurrentModificationException();
    }
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    int i = this.cursor;
    this.lastReturned = i;
    switch (this.kind) {
      case 0:
        result = this.source.keyArray()[i];
        break;
      case 1:
        result = new CompactMapEntry(this.source, i);
        break;
      default:
        result = this.source.valueArray()[i];
        break;
    }
    int next = this.cursor + 1;
    // With size 3, next() returns indices 0, 1 and 2; after index 2, next is 3, which is not below
    // 3, so the cursor becomes -1.
    if (next >= map.size) {
      next = -1;
    }
    this.cursor = next;
    return result;
  }

  @Override
  public final void remove() {
    CompactMap map = this.collection;
    if (map.modCount != this.expectedModCount) {
      throw new ConcurrentModificationException();
    }
    StateChecks.checkState("no calls to next() since the last call to remove()", this.lastReturned >= 0);
    // Advanced by 32 before the map's own remove runs; next() and remove() then compare it with
    // map.modCount, so the two counts must stay in step.
    this.expectedModCount += 32;
    map.remove(map.keyArray()[this.lastReturned]);
    // Steps back to the index just removed, so the following next() reads that slot again; a
    // cursor already at -1 becomes -2 and hasNext() stays false.
    this.cursor--;
    this.lastReturned = -1;
  }
}
