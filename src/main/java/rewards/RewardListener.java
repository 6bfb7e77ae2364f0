/*
 * A one-method callback for a granted reward.
 */
package rewards;

/** Hears that a rewarded ad granted its reward. */
public interface RewardListener {
    void onRewardEarned();
}
