package org.dallario.ui.main;

import android.os.Bundle;
import android.os.Vibrator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.selection.MainPagerAdapter;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.dallario.R;

import patterns.PatternPresets;

import vibrate.VibrationPatternCoroutine;
import vibrate.VibrationViewModel;

/** The main screen: the three-page pager, and the vibrator that plays the shared playback state. */
public final class MainActivity extends AppCompatActivity {
    public Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        ((ViewPager2) findViewById(R.id.view_pager)).setAdapter(new MainPagerAdapter(this));
        initViewModel();
    }

    /**
     * Posts the patterns, then follows the playback state of the view model that every page shares:
     * while playing, the pattern is (re)started off the main thread; otherwise the vibrator stops.
     */
    public final void initViewModel() {
        VibrationViewModel viewModel = new ViewModelProvider(this).get(VibrationViewModel.class);
        viewModel.vibrationPatterns.setValue(PatternPresets.patterns);
        viewModel.playbackState.observe(this, state -> {
            if (state.playing) {
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        new VibrationPatternCoroutine(this, state, null));
            } else if (vibrator != null) {
                vibrator.cancel();
            }
        });
    }
}
