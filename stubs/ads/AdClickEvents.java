package ads;

/** Stand-in: ad events: a click, and a named app event. */
public interface AdClickEvents {
    void onAdClicked();

    void onNamedEvent(String name, String data);
}
