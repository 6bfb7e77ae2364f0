package ads;

import java.util.Set;

/** Stand-in: the ad SDK's listener set with its timer. */
public final class SetWrapper {
    public final Set listeners;
    public final TimerProvider timer;

    public SetWrapper(Set listeners, TimerProvider timer) {
        this.listeners = listeners;
        this.timer = timer;
    }
}
