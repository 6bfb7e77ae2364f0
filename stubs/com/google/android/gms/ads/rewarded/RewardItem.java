package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads SDK's reward: its amount and type. */
public interface RewardItem {
    int getAmount();

    String getType();
}
