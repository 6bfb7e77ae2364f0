/*
 * Maps action names to the small integer codes the services switch on, and back; both lookups fall
 * back to UNKNOWN.
 */
package ads;

/**
 * The API tasks the job and alarm services run, by the ACTION extra's name.
 */
public final class ApiActions {
    public static final int UNKNOWN = 0;
    public static final int GET_CONFIGS = 1;
    public static final int UPLOAD_SESSION = 2;
    private static final String[] NAMES = {"UNKNOWN", "GET_CONFIGS", "UPLOAD_SESSION"};

    /**
     * A linear search over NAMES; a null or unrecognized name, e.g. "FOO", gives UNKNOWN (0).
     */
    public static int fromName(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        return UNKNOWN;
    }

    public static String toName(int action) {
        // Out-of-range codes such as -1 or 3 map to "UNKNOWN".
        return action > 0 && action < NAMES.length ? NAMES[action] : NAMES[UNKNOWN];
    }
}
