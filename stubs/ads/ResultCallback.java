package ads;

/** Stand-in: the ad SDK's callback that a binder caller hands in for a result payload or an error. */
public interface ResultCallback {
    void onResult(byte[] payload);

    void onError(Throwable error);
}
