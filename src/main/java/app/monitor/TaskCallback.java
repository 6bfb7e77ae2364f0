/*
 * Declares a single callback run once a task has finished.
 */
package app.monitor;

public interface TaskCallback {
    void onFinished();
}
