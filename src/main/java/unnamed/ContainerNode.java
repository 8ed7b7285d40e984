/*
 * A tree node that records a start timestamp and keeps two insertion-ordered lists, one of leaf
 * events and one of child containers. Both lists are public, so callers fill them directly. Each
 * lookup scans one list by id and returns the first match or null, and toString prints the id
 * label followed by both lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class ContainerNode extends TreeNode {
    public final long startTime;
    public final ArrayList leaves;
    public final ArrayList containers;

    public ContainerNode(int idx, long timestamp) {
        super(idx);
        this.startTime = timestamp;
        this.leaves = new ArrayList();
        this.containers = new ArrayList();
    }

    /**
     * Linear scan. When ids repeat, the earliest-added leaf wins, and an element that is not a
     * TimedEvent throws ClassCastException at the cast.
     */
    public final TimedEvent findLeaf(int idx) {
        ArrayList list = leaves;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            TimedEvent leaf = (TimedEvent) list.get(i);
            if (leaf.id == idx) {
                return leaf;
            }
        }
        return null;
    }

    public final ContainerNode findContainer(int idx) {
        ArrayList list = containers;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ContainerNode node = (ContainerNode) list.get(i);
            if (node.id == idx) {
                return node;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        String label = TreeNode.idToString(id);
        String leavesStr = Arrays.toString(leaves.toArray());
        String containersStr = Arrays.toString(containers.toArray());
        // The capacity presizes for the label, the 9 characters of " leaves: ", the leaves text,
        // the 13 characters of " containers: " and the containers text.
        StringBuilder builder = new StringBuilder(label.length() + 9 + String.valueOf(leavesStr).length() + 13 + String.valueOf(containersStr).length());
        QueryBuilder.appendAll(builder, label, " leaves: ", leavesStr, " containers: ");
        return builder.append(containersStr).toString();
    }
}
