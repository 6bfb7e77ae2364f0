package ads;

/** Stand-in: receives the outcome of an ad request that AdEventDispatcher watches. */
public interface AdCallback {
    void onAdEvent(AdFormatInfo format, Object result, boolean flag);

    void onAdError(Throwable error);
}
