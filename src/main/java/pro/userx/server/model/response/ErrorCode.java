/*
 * The failure reasons a config reply can carry.
 */
package pro.userx.server.model.response;

public enum ErrorCode {
    ACCOUNT_INACTIVE,
    OTHER_ERROR
}
