package ads;

/** Stand-in: the ad SDK's holder of the signals component and its current request. */
public final class SignalsHub extends ServiceHolder {
    public SignalsHub(Object component) {
        super(component);
    }
}
