/*
 * Context element that receives exceptions together with the context they arose in, found by its
 * own key singleton.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface ExceptionHandler extends CoroutineContext.Element {
    final class ExceptionHandlerKey implements CoroutineContext.Key<ExceptionHandler> {
        public static final ExceptionHandlerKey KEY = new ExceptionHandlerKey();
    }

    void handleException(CoroutineContext context, Throwable exception);
}
