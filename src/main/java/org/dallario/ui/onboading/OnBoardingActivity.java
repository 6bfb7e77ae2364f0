package org.dallario.ui.onboading;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.prompts.ReviewClickListener;

import org.dallario.R;

/** The first screen: a short introduction whose Skip logs the choice and shows the onboarding interstitial. */
public final class OnBoardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        findViewById(R.id.btn_skip).setOnClickListener(new ReviewClickListener(2, this));
    }
}
