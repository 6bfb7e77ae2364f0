/*
 * The kinds of frame capture request; REDRAW is the only one.
 */
package pro.userx;

public enum CaptureEventType {
    REDRAW
}
