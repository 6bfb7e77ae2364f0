package listeners;

/** Hears that a rewarded ad unlocked the pending item. */
public interface UnlockListener {
    void onUnlock();
}
