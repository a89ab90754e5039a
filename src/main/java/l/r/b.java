/*
 * Adds no members to c_2; T appears only as a type parameter.
 */
package l.r;

public interface b<T> extends c_2 {
}
