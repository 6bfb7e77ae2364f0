/*
 * A listener set that, when stopped, hands the shared stop notification to its dispatch.
 */
package ads;

import java.util.Set;

public final class ObserverSet extends ListenerSet implements StopListener {
    public ObserverSet(Set set) {
        super(set);
    }

    @Override
    public final void onStopped() {
        dispatch(StopNotification.instance);
    }
}
