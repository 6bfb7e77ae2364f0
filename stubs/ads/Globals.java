package ads;

/** Stand-in: the ad SDK's globals: the registry of its shared holders. */
public final class Globals {
    public static final Globals instance = new Globals();
    public final Registry registry = new Registry();

    public static final class Registry {
        public final ConfigHolder2 configHolder = new ConfigHolder2();
    }
}
