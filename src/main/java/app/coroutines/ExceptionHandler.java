package app.coroutines;

import java.lang.reflect.InvocationTargetException;

import coroutinecontext.ExecutionContext;

/**
 * Context entry, found under ExceptionHandlerKey.KEY, that receives exceptions passed to it.
 */
public interface ExceptionHandler extends ExecutionContext.Entry {
    final class ExceptionHandlerKey implements ExecutionContext.EntryKey<ExceptionHandler> {
        public static final ExceptionHandlerKey KEY = new ExceptionHandlerKey();
    }

    void handleException(ExecutionContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException;
}
