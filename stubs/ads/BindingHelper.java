package ads;

/** Stand-in: the ad SDK's binding that the service's host hands in; told when a signals request is done. */
public interface BindingHelper {
    void onRequestDone();
}
