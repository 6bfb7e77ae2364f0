package ads;

/** Stand-in: the ad SDK's provider of the held request; the stand-in's stages never ask it. */
public final class IndexedProvider {
    public IndexedProvider(int kind, RequestHolder holder) {
    }
}
