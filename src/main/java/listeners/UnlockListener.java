/*
 * Adapts RewardListener so that implementers write only onUnlock, which an earned reward calls.
 */
package listeners;

import rewards.RewardListener;

/** Hears that a rewarded ad unlocked the pending item. */
public interface UnlockListener extends RewardListener {
    void onUnlock();

    @Override
    default void onRewardEarned() {
        onUnlock();
    }
}
