package l.l;

import java.util.Iterator;

/**
 * An iterator over ints: a() gives the next one unboxed, next() the same boxed.
 */
public abstract class h_2 implements Iterator<Integer> {
    public abstract int a();

    @Override
    public final Integer next() {
        return a();
    }
}
