package ads;

/** Stand-in: the ad SDK's range kind; nothing here reads it. */
public interface RangeType {
}
