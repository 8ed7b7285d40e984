/*
 * Implements many orderings in one Comparator class; the kind byte picks a switch branch, and each
 * branch casts both arguments to the type it expects. Kinds 0 to 25 have their own branches, and
 * any other kind falls through to a bit-count ordering of Integers. Shared static instances cover
 * kinds 5 to 21 and 24, and kind 9 reuses four of them with Collections.max to pick each group's
 * representative. A wrong argument type for the kind throws ClassCastException.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;

public final class ComparatorByKind implements Comparator {

    /**
     * Fixed for the instance, so one instance always applies the same branch.
     */
    public final byte kind;

    public ComparatorByKind(byte kind) {
        this.kind = kind;
    }

    public static final ComparatorByKind FX_ORDER = new ComparatorByKind((byte) 5);
    public static final ComparatorByKind MAX_GROUP = new ComparatorByKind((byte) 6);
    public static final ComparatorByKind FIRST_ITEM_LEVEL = new ComparatorByKind((byte) 7);
    public static final ComparatorByKind FIRST_ITEM = new ComparatorByKind((byte) 8);
    public static final ComparatorByKind CONTRAST_GROUPS = new ComparatorByKind((byte) 9);
    public static final ComparatorByKind NULLABLE_INTEGER = new ComparatorByKind((byte) 10);
    public static final ComparatorByKind YG_ASCENDING = new ComparatorByKind((byte) 11);
    public static final ComparatorByKind YG_DESCENDING = new ComparatorByKind((byte) 12);
    public static final ComparatorByKind YG_SECONDARY = new ComparatorByKind((byte) 13);
    public static final ComparatorByKind YG_TERTIARY = new ComparatorByKind((byte) 14);
    public static final ComparatorByKind YG_PRIMARY = new ComparatorByKind((byte) 15);
    public static final ComparatorByKind WH_FLOAT = new ComparatorByKind((byte) 16);
    public static final ComparatorByKind WH_INT = new ComparatorByKind((byte) 17);
    public static final ComparatorByKind CS_BY_ID = new ComparatorByKind((byte) 18);
    public static final ComparatorByKind BS_BY_LONG = new ComparatorByKind((byte) 19);
    public static final ComparatorByKind BYTE_ARRAY_LENGTH = new ComparatorByKind((byte) 20);
    public static final ComparatorByKind PW_BYTES = new ComparatorByKind((byte) 21);
    public static final ComparatorByKind ZM_DOUBLE = new ComparatorByKind((byte) 24);

    @Override
    public final int compare(Object firstObj, Object secondObj) {
        switch (kind) {
            case 0: {
                int[] pair1 = ((int[]) firstObj);
                int[] pair2 = ((int[]) secondObj);
                // Ascending by first element only; [3, 9] against [5, 0] gives -2.
                return pair1[0] - pair2[0];
            }
            case 1: {
                View view1 = (View) firstObj;
                View view2 = (View) secondObj;
                WeakHashMap viewMap = ViewHelper.viewMap;
                float z1 = view1.getZ();
                float z2 = view2.getZ();
                // Higher elevation first
                if (z1 > z2) {
                    return -1;
                }
                if (z1 < z2) {
                    return 1;
                }
                return 0;
            }
            case 2: {
                PrefetchTask task1 = (PrefetchTask) firstObj;
                PrefetchTask task2 = (PrefetchTask) secondObj;
                RecyclerView view = task1.view;
                // Only when both or neither have a view does the comparison go on to the checks
                // below.
                if ((view == null) != (task2.view == null)) {
                    // Tasks with a view come first
                    return view != null ? -1 : 1;
                }
                boolean immediate = task1.immediate;
                if (immediate == task2.immediate) {
                    // Reversed subtraction sorts higher velocity first: velocities 5 and 8 give 3,
                    // placing task2 ahead; distance then breaks ties ascending.
                    int delta = task2.velocity - task1.velocity;
                    if (delta != 0) {
                        return delta;
                    }
                    return task1.distance - task2.distance;
                }
                // Immediate tasks come before non-immediate ones.
                return immediate ? -1 : 1;
            }
            case 3: {
                OrderedItem item1 = (OrderedItem) firstObj;
                OrderedItem item2 = (OrderedItem) secondObj;
                return item1.order - item2.order;
            }
            case 4: {
                View view1 = (View) firstObj;
                View view2 = (View) secondObj;
                return view1.getTop() - view2.getTop();
            }
            case 5: {
                RankedEntry fx1 = (RankedEntry) firstObj;
                RankedEntry fx2 = (RankedEntry) secondObj;
                // Arguments are swapped, so higher rank sorts first.
                return Integer.compare(fx2.rank, fx1.rank);
            }
            case 6: {
                List mutliGroup1 = (List) firstObj;
                List mutliGroup2 = (List) secondObj;
                // Collections.max uses the elements' natural ordering here and throws
                // NoSuchElementException on an empty group.
                GroupEntry multiHierarchyPartition1 = (GroupEntry) Collections.max(mutliGroup1);
                GroupEntry multiHierarchyPartition2 = (GroupEntry) Collections.max(mutliGroup2);
                return multiHierarchyPartition1.compareWith(multiHierarchyPartition2);
            }
            case 7: {
                List multiRuleGroup1 = (List) firstObj;
                List multiRuleGroup2 = (List) secondObj;
                // Groups are ranked by their first rule's level, ascending; an empty group throws
                // on get(0).
                RuleEntry multiHierarchyRule1 = (RuleEntry) multiRuleGroup1.get(0);
                RuleEntry multiHierarchyRule2 = (RuleEntry) multiRuleGroup2.get(0);
                return Integer.compare(multiHierarchyRule1.level, multiHierarchyRule2.level);
            }
            case 8: {
                List hierarchyPartitionGroup1 = (List) firstObj;
                List hierarchyPartitionGroup2 = (List) secondObj;
                PartitionEntry hierarchyPartitionFirst1 = (PartitionEntry) hierarchyPartitionGroup1.get(0);
                PartitionEntry hierarchyPartitionFirst2 = (PartitionEntry) hierarchyPartitionGroup2.get(0);
                return hierarchyPartitionFirst1.compareWith(hierarchyPartitionFirst2);
            }
            case 9: {
                List partitionGroup1 = (List) firstObj;
                List partitionGroup2 = (List) secondObj;
                // YG_PRIMARY and YG_ASCENDING both call comparePrimary, so each group's
                // representative is picked by the same rule; the chain then takes group size
                // (ascending) and the secondary comparison of each group's secondary maximum.
                int ygPartition = Candidate.comparePrimary((Candidate) Collections.max(partitionGroup1, YG_PRIMARY), (Candidate) Collections.max(partitionGroup2, YG_ASCENDING));
                return CompareChain.startWith(ygPartition).compareInts(partitionGroup1.size(), partitionGroup2.size()).compareObjects((Candidate) Collections.max(partitionGroup1, YG_DESCENDING), (Candidate) Collections.max(partitionGroup2, YG_SECONDARY), YG_TERTIARY).result();
            }
            case 10: {
                Integer int1 = (Integer) firstObj;
                Integer int2 = (Integer) secondObj;
                // -1 sorts before every other value: (-1, 4) gives -1, (4, -1) gives 1, (-1, -1)
                // gives 0, and (3, 7) gives -4.
                return int1 == -1 ? int2 == -1 ? 0 : -1 : int2 == -1 ? 1 : int1 - int2;
            }
            case 11: {
                Candidate ygPartition1 = (Candidate) firstObj;
                Candidate ygPartition2 = (Candidate) secondObj;
                // Kinds 11 and 15 give the same ordering through separate instances.
                return Candidate.comparePrimary(ygPartition1, ygPartition2);
            }
            case 12:
            case 13:
            case 14: {
                Candidate ygPartition3 = (Candidate) firstObj;
                Candidate ygPartition4 = (Candidate) secondObj;
                // Kinds 12, 13 and 14 all use the secondary comparison.
                return Candidate.compareSecondary(ygPartition3, ygPartition4);
            }
            case 15: {
                Candidate teamPartition1 = (Candidate) firstObj;
                Candidate teamPartition2 = (Candidate) secondObj;
                return Candidate.comparePrimary(teamPartition1, teamPartition2);
            }
            case 16: {
                SizeOption option1 = (SizeOption) firstObj;
                SizeOption option2 = (SizeOption) secondObj;
                return Float.compare(option1.weight, option2.weight);
            }
            case 17: {
                SizeOption smallestSpanDimension1 = (SizeOption) firstObj;
                SizeOption smallestSpanDimension2 = (SizeOption) secondObj;
                return smallestSpanDimension1.span - smallestSpanDimension2.span;
            }
            case 18: {
                IndexedRef storageRef1 = (IndexedRef) firstObj;
                IndexedRef storageRef2 = (IndexedRef) secondObj;
                return Integer.compare(storageRef1.ref.index, storageRef2.ref.index);
            }
            case 19: {
                Span span1 = (Span) firstObj;
                Span span2 = (Span) secondObj;
                return Long.compare(span1.start, span2.start);
            }
            case 20: {
                byte[] bytes1 = (byte[]) firstObj;
                byte[] bytes2 = (byte[]) secondObj;
                return bytes1.length - bytes2.length;
            }
            case 21: {
                ByteSequence sequence1 = (ByteSequence) firstObj;
                ByteSequence sequence2 = (ByteSequence) secondObj;
                int index1 = 0;
                int index2 = 0;
                // Element-wise by rank, then shorter first
                while (true) {
                    int length = sequence1.items.length;
                    if (index1 >= length || index2 >= sequence2.items.length) {
                        // The indexes advance together, so this is reached when one sequence runs
                        // out with equal ranks so far; the shorter then comes first, e.g. [a, b]
                        // before [a, b, c].
                        return Integer.compare(length, sequence2.items.length);
                    }
                    int compare = Integer.compare(ByteSequence.rankOf(sequence1.get(index1)), ByteSequence.rankOf(sequence2.get(index2)));
                    if (compare != 0) {
                        return compare;
                    }
                    index1++;
                    index2++;
                }
            }
            case 22: {
                PendingUpdate update = (PendingUpdate) firstObj;
                PendingUpdate update2 = (PendingUpdate) secondObj;
                // Lower priority sorts first; equal priorities fall back to ascending sequence.
                int delta = update.priority - update2.priority;
                if (delta == 0) {
                    delta = Long.compare(update.sequence, update2.sequence);
                    return delta;
                }
                return delta;
            }
            case 23: {
                FloatBounds bounds1 = (FloatBounds) firstObj;
                FloatBounds bounds2 = (FloatBounds) secondObj;
                // Top first, then left, then the larger area first
                float top1 = bounds1.top;
                float top2 = bounds2.top;
                if (top1 < top2) {
                    return -1;
                }
                if (top1 > top2) {
                    return 1;
                }
                float left1 = bounds1.left;
                float left2 = bounds2.left;
                if (left1 < left2) {
                    return -1;
                }
                if (left1 > left2) {
                    return 1;
                }
                // For a FloatBounds these products are size times scale, since right and bottom
                // are left and top plus those extents.
                float area1 = (bounds1.bottom - top1) * (bounds1.right - left1);
                float area2 = (bounds2.bottom - top2) * (bounds2.right - left2);
                if (area1 > area2) {
                    return -1;
                }
                if (area1 < area2) {
                    return 1;
                }
                return 0;
            }
            case 24: {
                ScoredVariant variant1 = (ScoredVariant) firstObj;
                ScoredVariant variant2 = (ScoredVariant) secondObj;
                // Higher score first; equal scores fall back to ascending id.
                int scoreCompare = Double.compare(variant2.score, variant1.score);
                if (scoreCompare == 0) {
                    scoreCompare = Long.compare(variant1.id, variant2.id);
                    return scoreCompare;
                }
                return scoreCompare;
            }
            case 25: {
                String word1 = (String) firstObj;
                String word2 = (String) secondObj;
                List list = WordOrder.words;
                // Orders by position in WordOrder.words; indexOf gives -1 for a missing word, so
                // unlisted words sort before listed ones.
                return list.indexOf(word1) - list.indexOf(word2);
            }
        }
        // Reached by any kind outside 0..25; first and second are swapped, so more set bits sort
        // first: compare(7, 8) gives 1 - 3 = -2, putting 7 (three bits) ahead of 8 (one bit).
        Integer int1 = (Integer) secondObj;
        Integer int2 = (Integer) firstObj;
        return Integer.bitCount(int1) - Integer.bitCount(int2);
    }
}
