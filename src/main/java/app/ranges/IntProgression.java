package app.ranges;

import java.util.Iterator;

/**
 * A progression of ints from first to last by step; last is the final value that stepping from
 * first reaches without passing the given end.
 */
public class IntProgression implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int start, int endInclusive, int step) {
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    /**
     * Moves end back toward start onto the step grid, e.g. 1 to 6 by 2 gives 5. When start is
     * already at or past end, end is kept and the progression is empty or has one value.
     */
    private static int lastElement(int start, int end, int step) {
        if (step > 0 ? start >= end : start <= end) {
            return end;
        }
        // Long arithmetic, so the span between extreme ints cannot overflow.
        long span = step > 0 ? (long) end - start : (long) start - end;
        long rest = span % Math.abs((long) step);
        return (int) (step > 0 ? end - rest : end + rest);
    }

    public boolean isEmpty() {
        return this.step > 0 ? this.first > this.last : this.first < this.last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }
}
