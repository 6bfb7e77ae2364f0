package app.coroutines;

import coroutinecontext.ExecutionContext;

/**
 * Anything that exposes an ExecutionContext.
 */
public interface ContextProvider {
    ExecutionContext getContext();
}
