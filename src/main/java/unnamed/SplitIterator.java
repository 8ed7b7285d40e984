/*
 * Iterator over pieces of a character sequence, built from a splitter and the sequence, with all
 * behaviour coming from its base class.
 */
package unnamed;

public final class SplitIterator extends SplitIteratorBase {
    public SplitIterator(TextSplitter splitter, CharSequence seq) {
        super(splitter, seq);
    }
}
