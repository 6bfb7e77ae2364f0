/*
 * Maps a network type name to one of four kinds, with null and unknown names both handled.
 */
package pro.userx.server.model.request;

/**
 * The kind of the active network, from NetworkInfo's type name; NONE without one.
 */
public enum NetworkType {
    WIFI,
    MOBILE,
    OTHER,
    NONE;

    public static NetworkType fromValue(String typeName) {
        if (typeName == null) {
            return NONE;
        }
        // Case is ignored, so "wifi" gives WIFI; a name that matches no constant, such as
        // ETHERNET, falls through to OTHER.
        for (NetworkType type : values()) {
            if (type.name().equalsIgnoreCase(typeName)) {
                return type;
            }
        }
        return OTHER;
    }

    public String getValue() {
        return name();
    }
}
