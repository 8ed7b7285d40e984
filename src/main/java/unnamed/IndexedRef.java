/*
 * Immutable pair of a RefSource and an integer index.
 */
package unnamed;

public final class IndexedRef {
	public final int index;

	public final RefSource ref;

	public IndexedRef(RefSource refSource, int i) {
		this.ref = refSource;
		this.index = i;
	}
}
