/*
 * Unchecked Error carrying a message and cause for coroutine failures.
 */
package app.coroutines;

public final class CoroutineFailure extends Error {
    
    public CoroutineFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
