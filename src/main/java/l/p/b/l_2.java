package l.p.b;

/**
 * A marker supertype; it holds no members.
 */
public interface l_2<T, V> {
}
