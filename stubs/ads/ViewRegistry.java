package ads;

import java.util.ArrayList;

/** Stand-in: the ad SDK's copy of Open Measurement's registry of live ad sessions. */
public final class ViewRegistry {
    public static final ViewRegistry instance = new ViewRegistry();
    public final ArrayList<ViewEntry> entries = new ArrayList<>();
}
