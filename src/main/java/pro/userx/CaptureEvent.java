/*
 * An immutable pair of a capture kind and the time it was asked for, both set once in the
 * constructor.
 */
package pro.userx;

/**
 * A request to record a frame, with the up time it was made at.
 */
public final class CaptureEvent {
    public final CaptureEventType type;
    public final long time;

    public CaptureEvent(CaptureEventType type, long time) {
        this.type = type;
        this.time = time;
    }
}
