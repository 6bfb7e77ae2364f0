package ads;

/** Stand-in: the ad SDK's handler of a source's request result. */
public final class RequestResultHandler {
    public final RequestSource source;
    public final ResultValue result;

    public RequestResultHandler(RequestSource source, ResultValue result) {
        this.source = source;
        this.result = result;
    }
}
