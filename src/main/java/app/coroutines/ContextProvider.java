package app.coroutines;

import kotlin.coroutines.CoroutineContext;

/**
 * Anything that exposes a CoroutineContext.
 */
public interface ContextProvider {
    CoroutineContext getContext();
}
