/*
 * Reports a failure with a message, or at a sample rate.
 */
package ads;

public interface ErrorReporter {
    void reportError(String message, Throwable error);

    void reportSampled(Throwable error, String message, float sampleRate);
}
