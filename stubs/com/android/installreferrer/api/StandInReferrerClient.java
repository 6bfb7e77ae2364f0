package com.android.installreferrer.api;

import android.os.Bundle;

/**
 * Stand-in for the Play install referrer service, which can't be reached off a device: a client
 * that connects at once and answers the referrer and timestamps it was given.
 */
public final class StandInReferrerClient extends InstallReferrerClient {

    private final Bundle details = new Bundle();
    private boolean ready;

    public StandInReferrerClient(String referrer, long clickSeconds, long installBeginSeconds) {
        details.putString("install_referrer", referrer);
        details.putLong("referrer_click_timestamp_seconds", clickSeconds);
        details.putLong("install_begin_timestamp_seconds", installBeginSeconds);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(InstallReferrerStateListener listener) {
        ready = true;
        // Answers OK at once, on the caller's thread; the library first binds to the Play Store
        // and may answer an error.
        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public ReferrerDetails getInstallReferrer() {
        if (!ready) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        return new ReferrerDetails(details);
    }
}
