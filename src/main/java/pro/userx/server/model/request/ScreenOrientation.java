/*
 * The two orientations a screen can be reported in.
 */
package pro.userx.server.model.request;

public enum ScreenOrientation {
    PORTRAIT,
    LANDSCAPE
}
