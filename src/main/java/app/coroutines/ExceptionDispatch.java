/*
 * Delivers uncaught coroutine exceptions: each handler found by ServiceLoader gets the exception,
 * then it goes to the current thread's uncaught-exception handler with the context attached as a
 * suppressed diagnostic.
 */
package app.coroutines;

import java.util.List;
import java.util.ServiceLoader;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;

public final class ExceptionDispatch {

  /**
   * Loaded once at class initialization, using the handler interface's own class loader.
   */
  public static final List<ExceptionHandler> handlers =
      SequencesKt.toList(SequencesKt.asSequence(ServiceLoader.load(ExceptionHandler.class, ExceptionHandler.class.getClassLoader()).iterator()));

  public static final void handleUncaught(CoroutineContext context, Throwable exception) {
    for (ExceptionHandler handler : handlers) {
      try {
        handler.handleException(context, exception);
      } catch (Throwable t) {
        Thread currentThread = Thread.currentThread();
        Thread.UncaughtExceptionHandler threadHandler = currentThread.getUncaughtExceptionHandler();
        Throwable handlerException;
        // A handler that rethrows the same exception passes it on as is; any other failure is
        // wrapped with the original suppressed, and the loop then moves on to the next handler.
        if (exception == t) {
          handlerException = exception;
        } else {
          handlerException = new RuntimeException("Exception while trying to handle coroutine exception", t);
          ExceptionsKt.addSuppressed(handlerException, exception);
        }

        threadHandler.uncaughtException(currentThread, handlerException);
      }
    }

    Thread currentThread = Thread.currentThread();
    try {
      // Failures while attaching the diagnostic are ignored so the final delivery still happens.
      ExceptionsKt.addSuppressed(exception, new DiagnosticCoroutineContextException(context));
    } catch (Throwable ignored) {
    }

    currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, exception);
  }
}
