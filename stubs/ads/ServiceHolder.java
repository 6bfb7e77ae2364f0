package ads;

/** Stand-in: the ad SDK's holder of a component and the request it now serves. */
public class ServiceHolder {
    public final Object component;
    public Object request;

    public ServiceHolder(Object component) {
        this.component = component;
    }
}
