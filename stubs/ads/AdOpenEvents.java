package ads;

/** Stand-in: ad events: opened and closed. */
public interface AdOpenEvents {
    void onAdOpened();

    void onAdClosed();
}
