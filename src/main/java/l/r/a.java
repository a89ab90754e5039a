/*
 * Generic callable: e takes any number of arguments and returns an R.
 */
package l.r;

public interface a<R> {
    R e(Object... args);
}
