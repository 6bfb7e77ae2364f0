/*
 * Each constant's name is the type text written on a stream line.
 */
package pro.userx.streaming.events;

public enum StreamEventType {
    ACTIVITY,
    SCREEN,
    TOUCH,
    SYSTEM_EVENT,
    USER_EVENT,
    LOG,
    CRASH,
    TIME_INFO,
    DEVICE_INFO
}
