package ads;

/** Stand-in: the ad SDK's request context; nothing here reads it. */
public interface AdContext {
}
