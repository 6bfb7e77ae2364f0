package ads;

import java.util.function.Consumer;

/** Stand-in: the ad SDK's listener action that tells a StopListener the ad stopped. */
public final class StopNotification implements Consumer<Object> {
    public static final StopNotification instance = new StopNotification();

    @Override
    public void accept(Object listener) {
        ((StopListener) listener).onStopped();
    }
}
