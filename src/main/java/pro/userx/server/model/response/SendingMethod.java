/*
 * The two sending methods a config reply can name: ANY or WIFI.
 */
package pro.userx.server.model.response;

public enum SendingMethod {
    ANY,
    WIFI
}
