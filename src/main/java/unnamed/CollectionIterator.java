/*
 * Walks a CompactMap by position, yielding keys, entry objects or values according to kind, and
 * fails fast with ConcurrentModificationException when the owner's modCount no longer matches the
 * count captured at creation. The char constructor sets up the shared position state; the other
 * two delegate to it and then pick the kind, defaulting to entries. remove deletes the key last
 * returned by next and steps the position back.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Objects;

public final class CollectionIterator implements Iterator {
    public CollectionIterator(CompactMap map) {
        this(map, (char) 0);
        this.kind = 1;
        Objects.requireNonNull(map);
        this.source = map;
    }

    public CollectionIterator(CompactMap map, byte b) {
        this(map, (char) 0);
        this.kind = b;
        this.source = map;
    }

    public CollectionIterator(CompactMap map, char c) {
        Objects.requireNonNull(map);
        this.owner = map;
        this.expectedModCount = map.modCount;
        // -1 marks the end, so an empty map starts out exhausted and hasNext returns false at
        // once.
        this.nextIndex = map.isEmpty() ? -1 : 0;
        this.lastIndex = -1;
    }

    public int expectedModCount;

    public final CompactMap owner;

    public int nextIndex;

    public int lastIndex;

    public byte kind;

    public CompactMap source;

    @Override
    public final boolean hasNext() {
        return this.nextIndex >= 0;
    }

    @Override
    public final Object next() {
        if (this.owner.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if (!hasNext()) {
            PermissionResultCallback.throwNoSuchElement();
            return null;
        }
        int i = this.nextIndex;
        this.lastIndex = i;
        Object element;
        // Kind 0 yields keys, 1 yields entry objects bound to this index, and any other value
        // yields values.
        switch (this.kind) {
            case 0:
                element = this.source.keyArray()[i];
                break;
            case 1:
                element = new CompactMapEntry(this.source, i);
                break;
            default:
                element = this.source.valueArray()[i];
                break;
        }
        int nextIndex = this.nextIndex + 1;
        // With a size of 3, returning index 2 makes the next position 3, which is not below the
        // size, so it becomes -1 and iteration ends.
        this.nextIndex = nextIndex >= this.owner.size ? -1 : nextIndex;
        return element;
    }

    @Override
    public final void remove() {
        if (this.owner.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        Checks.checkState("no calls to next() since the last call to remove()", this.lastIndex >= 0);
        // next keeps working after this remove only if map.remove raises modCount by exactly 32,
        // the step added here.
        this.expectedModCount += 32;
        CompactMap map = this.owner;
        map.remove(map.keyArray()[this.lastIndex]);
        // If the position was already -1 it becomes -2, which still makes hasNext false.
        this.nextIndex--;
        // Resetting to -1 makes a second remove without an intervening next fail the checkState
        // above.
        this.lastIndex = -1;
    }
}
