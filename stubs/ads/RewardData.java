package ads;

/** Stand-in: the ad SDK's reward item; nothing here reads it. */
public interface RewardData {
}
