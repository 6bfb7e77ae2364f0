package ads;

/** Stand-in: an ad SDK error: its kind (1-based, as ErrorKinds.kindOf reads it) and a message. */
public final class AdError {
    public final int kind;
    public final String message;

    public AdError(int kind, String message) {
        this.kind = kind;
        this.message = message;
    }
}
