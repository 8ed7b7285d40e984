package unnamed;

public final class ChainedIterator extends AbstractIterator {
    public final IndexedItemList outerIterator;
    public AbstractIterator innerIterator;

    public ChainedIterator(ListSource listSource) {
        super((byte) 3);
        // Starting at index 1 skips the list's first element. Every remaining element must be an
        // IteratorProvider.
        outerIterator = new ListSlice(listSource.list.elements, 1, listSource.list.size).listIterator(0);
        // The inner iterator starts empty, so the first next() pulls from the outer list.
        innerIterator = EmptyIterators.EMPTY;
    }

    @Override
    public final boolean hasNext() {
        return innerIterator.hasNext() || outerIterator.hasNext();
    }

    @Override
    public final Object next() {
        if (!innerIterator.hasNext()) {
            innerIterator = ((IteratorProvider) outerIterator.next()).iterator();
        }
        return innerIterator.next();
    }
}
