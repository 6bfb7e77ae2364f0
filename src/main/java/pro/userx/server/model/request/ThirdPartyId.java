package pro.userx.server.model.request;

/**
 * Kinds of outside ids sent with the device info; the tree names none.
 */
public enum ThirdPartyId {
}
