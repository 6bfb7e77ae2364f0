/*
 * Names the three gesture kinds a recorded touch event carries.
 */
package app.monitor;

public enum GestureType {
    TAP,
    LONG_TAP,
    SWIPE
}
