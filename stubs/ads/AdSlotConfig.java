package ads;

/** Stand-in: the ad SDK's ad slot settings; nothing here reads them. */
public interface AdSlotConfig {
}
