package l.r;

import l.p.b.l_2;

public interface e<T, V> extends f<V>, l_2<T, V> {

    /**
     * The nested a uses the same T and V as the enclosing type.
     */
    interface a<T, V> extends d, l_2<T, V> {
    }

    a<T, V> b();
}
