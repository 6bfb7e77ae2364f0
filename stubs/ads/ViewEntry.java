package ads;

/** Stand-in: the ad SDK's copy of an Open Measurement ad session: its id and its state. */
public final class ViewEntry {
    public final String key;
    public final ViewState state;

    public ViewEntry(String key, ViewState state) {
        this.key = key;
        this.state = state;
    }
}
