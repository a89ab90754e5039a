package app.ranges;

import java.util.Iterator;

/**
 * A progression of ints from first (e) to last (f) by step (g); last is the final value that
 * stepping from first reaches without passing the given end.
 */
public class a implements Iterable<Integer> {
    public final int e;
    public final int f;
    public final int g;

    public a(int start, int endInclusive, int step) {
        this.e = start;
        this.f = lastElement(start, endInclusive, step);
        this.g = step;
    }

    private static int lastElement(int start, int end, int step) {
        if (step > 0 ? start >= end : start <= end) {
            return end;
        }
        long span = step > 0 ? (long) end - start : (long) start - end;
        long rest = span % Math.abs((long) step);
        return (int) (step > 0 ? end - rest : end + rest);
    }

    public boolean isEmpty() {
        return this.g > 0 ? this.e > this.f : this.e < this.f;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressionIterator(this.e, this.f, this.g);
    }
}
