package l.r;

/**
 * A marker supertype; it holds no members.
 */
public interface d {
}
