/*
 * Checked exception that carries either a message or an underlying cause.
 */
package ads;

public final class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
