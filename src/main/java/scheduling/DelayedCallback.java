/*
 * Callback contract that is either told an elapsed interval in milliseconds or cancelled.
 */
package scheduling;

public interface DelayedCallback {
    void onElapsed(long intervalMillis);

    void cancel();
}
