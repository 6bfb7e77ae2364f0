package ads.client;

/** Stand-in: the ad SDK's ad listener; the lite managers only tell it that a load failed. */
public interface AdListener {
    void onAdFailedToLoad(int errorCode);
}
