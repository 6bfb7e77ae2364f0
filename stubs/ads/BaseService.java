package ads;

/** Stand-in: the ad SDK's offline-signals binder service: signals, and HTTP requests made on a caller's behalf. */
public abstract class BaseService {
    public abstract void requestSignals(SignalsRequestParcel request, ResultCallback callback);

    public abstract void sendHttpRequest(HttpRequestParcel request, ResultCallback callback);
}
