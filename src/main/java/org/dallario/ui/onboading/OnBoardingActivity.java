/*
 * Launcher activity that builds an interstitial connection with itself and wires the Skip button
 * to a ReviewClickListener of kind 2. Nothing else here opens the main screen. Only finishShowing,
 * called when the interstitial show ends with or without an error, starts MainActivity.
 */
package org.dallario.ui.onboading;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import adcallbacks.AdError;
import adcallbacks.ShowCallback;

import app.prompts.ReviewClickListener;

import org.dallario.R;
import org.dallario.ui.main.MainActivity;
import org.fentavik.ads.services.InterstitialServiceConnection;

/**
 * The launcher: a short introduction whose Skip logs the choice and shows the onboarding
 * interstitial. When that show ends, shown or not, the main screen opens.
 */
public final class OnBoardingActivity extends AppCompatActivity implements ShowCallback {
    public InterstitialServiceConnection adService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        adService = new InterstitialServiceConnection(this);
        findViewById(R.id.btn_skip).setOnClickListener(new ReviewClickListener(2, this));
    }

    @Override
    public void finishShowing(AdError error) {
        // The error is not checked, so a failed show still leads to the main screen.
        startActivity(new Intent(this, MainActivity.class));
        // finish takes onboarding off the back stack, so Back from the main screen does not return
        // here.
        finish();
    }
}
