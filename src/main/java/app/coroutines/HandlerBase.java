/*
 * Leaves invoke to subclasses and adds the invokeHandler hook they must implement.
 */
package app.coroutines;

/** A completion handler that does its work in invokeHandler. */
public abstract class HandlerBase implements CompletionHandler {
    public abstract void invokeHandler(Throwable cause);
}
