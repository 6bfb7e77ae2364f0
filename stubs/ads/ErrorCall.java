package ads;

/** Stand-in: an error call captured for a listener (see ListenerCall). */
public final class ErrorCall extends ListenerCall {
    public ErrorCall(int kind, Object value) {
        super(kind, value);
    }
}
