/*
 * A variable in a linear constraint solver. It keeps a list of the rows it appears in, with no
 * duplicates and in insertion order, in an array that starts at 16 slots and doubles when full.
 * When the solver settles the variable, either to a value or to a defining row, each listed row is
 * told to substitute it and the list is emptied. reset returns the object to type 5 with cleared
 * state, and variables order by id.
 */
package unnamed;

import java.util.Arrays;

public final class SolverVariable implements Comparable<SolverVariable> {

    public int id = -1;

    public int index = -1;

    public int usageCount = 0;

    public boolean isNew = false;

    public int type;

    /**
     * Both arrays hold 9 entries; reset zeroes only solverSecond.
     */
    public final float[] solverFirst;

    public final float[] solverSecond;

    public float constantValue;

    public SolverRow[] constraints;

    public int constraintsCount;

    public int inGoalCount;

    public boolean added;

    public SolverVariable(int type) {
        super();
        this.solverFirst = new float[9];
        this.solverSecond = new float[9];
        this.constraints = new SolverRow[16];
        this.constraintsCount = 0;
        this.inGoalCount = 0;
        this.type = type;
    }

    public final void addConstraint(SolverRow row) {
        // The linear scan compares by reference, so adding a row that is already listed does
        // nothing.
        for (int i = 0; i < constraintsCount; i++) {
            if (constraints[i] == row) {
                return;
            }
        }
        if (constraintsCount >= constraints.length) {
            // Doubling keeps appends cheap, for example 16 slots grow to 32 on the 17th distinct
            // row.
            constraints = Arrays.copyOf(constraints, constraints.length * 2);
        }
        constraints[constraintsCount] = row;
        constraintsCount++;
    }

    public final void removeConstraint(SolverRow row) {
        int numUsages = constraintsCount;
        for (int i = 0; i < numUsages; i++) {
            if (constraints[i] == row) {
                // Later rows shift down one place, keeping the list contiguous and in its original
                // order; a row not in the list leaves it unchanged.
                for (int j = i; j < numUsages - 1; j++) {
                    constraints[j] = constraints[j + 1];
                }
                constraintsCount--;
                return;
            }
        }
    }

    public final void reset() {
        type = 5;
        usageCount = 0;
        id = -1;
        index = -1;
        constantValue = 0;
        isNew = false;
        int numConstraints = constraintsCount;
        // Slots up to the old count are nulled so the array holds no references to dropped rows.
        for (int i = 0; i < numConstraints; i++) {
            constraints[i] = null;
        }
        constraintsCount = 0;
        inGoalCount = 0;
        added = false;
        Arrays.fill(solverSecond, 0);
    }

    @Override
    public final int compareTo(SolverVariable other) {
        // Subtraction orders by ascending id; unassigned variables keep id -1 and sort before any
        // assigned id of 0 or more.
        return id - other.id;
    }

    public final void updateFromSolver(SolverSystem system, float value) {
        constantValue = value;
        isNew = true;
        int numUsages = constraintsCount;
        index = -1;
        // The loop uses the count read before it started, and setting the count to 0 afterwards
        // empties the list once every row has substituted the value.
        for (int i = 0; i < numUsages; i++) {
            constraints[i].substituteVariable(system, this, false);
        }
        constraintsCount = 0;
    }

    public final void updateFromRow(SolverSystem system, SolverRow row) {
        int numUsages = constraintsCount;
        for (int i = 0; i < numUsages; i++) {
            // Each listed row substitutes the given row for this variable, after which the list is
            // emptied without clearing the slots.
            constraints[i].substituteRow(system, row, false);
        }
        constraintsCount = 0;
    }

    @Override
    public final String toString() {
        return "" + id;
    }
}
