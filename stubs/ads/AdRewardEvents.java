package ads;

/** Stand-in: the ad reward event. */
public interface AdRewardEvents {
    void onReward(RewardData rewardData, String type, String amount);
}
