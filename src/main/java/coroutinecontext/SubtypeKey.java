/*
 * Stores a base key and a cast function as public final fields; the generic bounds make E a
 * subtype of B, so this key's element type is narrower than the base key's.
 */
package coroutinecontext;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * A key for a subtype of the elements stored under baseKey: an element under baseKey is found by
 * this key when safeCast accepts it (kotlin's AbstractCoroutineContextKey keeps both private).
 */
public class SubtypeKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    public final CoroutineContext.Key<B> baseKey;

    /**
     * Given any element, returns it as E, or null when it is not one.
     */
    public final Function1<CoroutineContext.Element, E> safeCast;

    public SubtypeKey(CoroutineContext.Key<B> baseKey, Function1<CoroutineContext.Element, E> safeCast) {
        this.baseKey = baseKey;
        this.safeCast = safeCast;
    }
}
