/*
 * Iterates ints from first to last by step, and returns last itself before stopping; nextExists is
 * what tells an exhausted iterator from one whose next value is last.
 */
package app.ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int end;
    public boolean nextExists;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean notEmpty = true;
        // The iterator starts empty when the bounds run against the step, e.g. (5, 1, 1) or (1, 5,
        // -1).
        if (this.step <= 0 ? first < last : first > last) {
            notEmpty = false;
        }
        this.nextExists = notEmpty;
        this.next = this.nextExists ? first : this.end;
    }

    public int next;

    @Override
    public int nextInt() {
        int value = this.next;
        // For example, (1, 3, 1) yields 1, 2 and 3, and the next call throws.
        if (value == this.end) {
            if (!this.nextExists) {
                throw new NoSuchElementException();
            }
            this.nextExists = false;
        } else {
            this.next = this.step + value;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.nextExists;
    }
}
