/*
 * Holds process-wide state: a random session id made once when the class loads, and the
 * uncaught-exception handler that CrashHandler forwards to.
 */
package app.monitor;

import java.util.UUID;

public final class RuntimeState {
    public static final String sessionId = UUID.randomUUID().toString();
    public static Thread.UncaughtExceptionHandler defaultHandler;
}
