package ads;

/** Stand-in: the ad SDK's key kind; nothing here reads it. */
public interface KeyType {
}
