package ads.relay;

import ads.ListenerCall;

/** Stand-in: a call captured for the overlay listener (see ListenerCall). */
public final class RelayCall extends ListenerCall {
    public RelayCall(int kind, Object value) {
        super(kind, value);
    }
}
