/*
 * Holds per-sample arrays for one track (timestamps, times, sizes and flags) and finds samples by
 * timestamp. Both lookups use binary search. When isFixed is true, the timestamps array itself is
 * searched. Otherwise sortedIndices lists sample positions in timestamp order, and the search runs
 * over that list, returning the position it maps to.
 */
package unnamed;

import java.util.Arrays;

public final class SampleIndex {
	public final int count;
	public final long durationUs;
	public final int[] flags;
	public final boolean isFixed;
	public final long[] timesUs;
	public final long[] timestamps;
	public final TrackInfo tracks;
	public final int[] sizes;
	public final int[] sortedIndices;

	public final int size;

	public SampleIndex(TrackInfo tracks, long[] timesUs, int[] flags,
	                   int size, long[] timestamps, int[] sizes, int[] sortedIndices, boolean isFixed, long durationUs,
	                   int count) {
		// All four per-sample arrays must have the same length; sortedIndices is not checked.
		Checks.checkArgument(flags.length == timestamps.length);
		Checks.checkArgument(timesUs.length == timestamps.length);
		Checks.checkArgument(sizes.length == timestamps.length);

		this.tracks = tracks;
		this.timesUs = timesUs;
		this.flags = flags;
		this.size = size;
		this.timestamps = timestamps;
		this.sizes = sizes;
		this.sortedIndices = sortedIndices;
		this.isFixed = isFixed;
		this.durationUs = durationUs;
		this.count = count;
		// The caller's sizes array is changed in place, because only its reference is stored.
		if (sizes.length > 0) {
			int index = sizes.length - 1;
			// marks the final entry
			sizes[index] = sizes[index] | 536870912;
		}
	}

	/**
	 * Returns the position of the first sample whose timestamp is at or above j; among equal
	 * timestamps it takes the last one.
	 */
	public final int getCeilIndex(long j) {
		int length = this.timestamps.length;
		if (length <= 0) {
			return -1;
		}
		int i = -1;
		if (this.isFixed == false) {
			int[] indices = this.sortedIndices;
			int high = indices.length - 1;
			int low = 0;
			while (low <= high) {
				// Written this way so that low + high cannot overflow int.
				int mid = low + (high - low) / 2;
				if (this.timestamps[indices[mid]] >= j) {
					high = mid - 1;
					i = mid;
				} else {
					low = mid + 1;
				}
			}
			if (i != -1) {
				long j2 = this.timestamps[this.sortedIndices[i]];
				// On an exact match, steps forward past equal timestamps. Example: sorted
				// timestamps 10, 20, 20, 30 with j = 20 first find index 1, then move to 2.
				if (j2 == j) {
					while (i < this.sortedIndices.length - 1 && this.timestamps[this.sortedIndices[i + 1]] == j2) {
						i++;
					}
				}
				return this.sortedIndices[i];
			}
			return -1;
		}
		String unusedDescription = MediaUtil.description;
		int binarySearch = Arrays.binarySearch(this.timestamps, j);
		// A miss converts the negative result back to the insertion point, the first larger entry.
		// Example: timestamps 10, 20, 30 with j = 25 give -3, hence 2. With j = 35 they give 3,
		// the array length, not -1.
		if (binarySearch < 0) {
			return -1 - binarySearch;
		}
		while (binarySearch + 1 < this.timestamps.length
			   && this.timestamps[binarySearch + 1] == j) {
			binarySearch = binarySearch + 1;
		}
		i = binarySearch;
		return i;
	}

	/**
	 * Returns the position of the last sample whose timestamp is at or below j; an exact match
	 * moves back to the earliest equal timestamp.
	 */
	public final int getFloorIndex(long j) {
		int length = this.timestamps.length;
		if (length <= 0) {
			return -1;
		}
		int i = -1;
		if (this.isFixed == false) {
			int[] indices = this.sortedIndices;
			int high = indices.length - 1;
			int low = 0;
			while (low <= high) {
				int mid = low + (high - low) / 2;
				if (this.timestamps[indices[mid]] > j) {
					high = mid - 1;
				} else {
					i = mid;
					low = mid + 1;
				}
			}
			if (i != -1) {
				long j2 = this.timestamps[this.sortedIndices[i]];
				// Example: sorted timestamps 10, 20, 20, 30 with j = 20 end the search on index 2,
				// then step back to 1.
				if (j2 == j) {
					while (i > 0 && this.timestamps[this.sortedIndices[i - 1]] == j2) {
						i--;
					}
				}
				return this.sortedIndices[i];
			}
			return -1;
		}
		return MediaUtil.binarySearchFloor(this.timestamps, j, false);
	}
}
