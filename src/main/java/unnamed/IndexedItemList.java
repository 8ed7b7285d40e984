/*
 * Adapts an IndexedList to IndexedListBase: the list's current size and cap go to the base
 * constructor, and getItem reads each item straight from the source.
 */
package unnamed;

public final class IndexedItemList extends IndexedListBase {

    public final IndexedList source;

    public IndexedItemList(IndexedList l, int cap) {
        super(l.size(), cap);
        source = l;
    }

    @Override
    public final Object getItem(int i) {
        return source.get(i);
    }
}
