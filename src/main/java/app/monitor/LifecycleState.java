/*
 * Two states, RESUME and PAUSE, with no data or behaviour attached.
 */
package app.monitor;

public enum LifecycleState {
    RESUME,
    PAUSE;
    
    LifecycleState() {
    }
}
