package ads.tasks;

import ads.ListenerCall;

/** Stand-in: a call captured for the video listener (see ListenerCall). */
public final class DispatchCall extends ListenerCall {
    public DispatchCall(int kind, Object value) {
        super(kind, value);
    }
}
