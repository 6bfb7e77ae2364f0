package yd;

/** The type c_2 extends; no code calls any member of either. */
public interface a_2<V> {
}
