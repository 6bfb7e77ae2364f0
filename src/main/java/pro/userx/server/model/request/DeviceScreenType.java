/*
 * The kinds of screen a screen event can report, e.g. ACTIVITY or MODAL.
 */
package pro.userx.server.model.request;

public enum DeviceScreenType {
    ACTIVITY,
    FRAGMENT,
    DRAWER_LAYOUT,
    MENU,
    MODAL
}
