/*
 * Declares a generic interface that adds no members to its parent.
 */
package yd;

public interface c_2<V> extends a_2<V> {

}
