package ads;

/** Stand-in: the ad SDK's listener told when an ad stops. */
public interface StopListener {
    void onStopped();
}
