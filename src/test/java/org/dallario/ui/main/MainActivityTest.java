/*
 * Launches MainActivity through the manifest's launch intent and shares its activity-scoped
 * VibrationViewModel with the test, then drives the ViewPager2 pages and the vibration button.
 * Results are read from ShadowVibrator, from the view model's media player and playback state, and
 * from the timer text. The countdown follows the main looper clock, so idleFor advances it, while
 * awaitWaveform polls in real time until the vibrator shows the expected waveform. The watch-ad
 * dialog is found by its tag in the vibration fragment's child fragment manager.
 */
package org.dallario.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import model.MusicTrack;
import model.VibrationPattern;

import org.dallario.R;
import org.dallario.adapters.dialogs.WatchAdDialog;
import org.dallario.ui.main.fragments.MainPatternFragment;
import org.dallario.ui.main.fragments.VibrationFragment;
import org.dallario.ui.main.fragments.VibrationPatternsFragment;
import org.fentavik.SmartManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import patterns.PatternPresets;

import vibrate.VibrationViewModel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Registered with ShadowMediaPlayer.addMediaInfo before use, with a duration of 200000 ms,
     * which is 3:20 as in the track, and no preparation delay.
     */
    static final String TRACK_URL = "https://music.test/calm.mp3";

    ActivityController<MainActivity> controller;
    MainActivity activity;
    VibrationViewModel viewModel;
    VibrationFragment vibration;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        // With the activity as owner, this returns the same instance that any other
        // ViewModelProvider on this activity gets.
        viewModel = new ViewModelProvider(activity).get(VibrationViewModel.class);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ViewPager2 pager() {
        return activity.findViewById(R.id.view_pager);
    }

    Fragment page(int position) {
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, which equals
        // the position by default.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    void openVibrationScreen() {
        // Switching without smooth scroll makes the change immediate; the idle then lets the
        // page's fragment be created.
        pager().setCurrentItem(1, false);
        idle();
        vibration = (VibrationFragment) page(1);
    }

    void pressButton() {
        vibration.binding.btnVibration.performClick();
        idle();
    }

    /** The vibrator plays waveform {@code step} of the pattern: timings, on/off alternation, repeat from 0. */
    static void awaitWaveform(VibrationPattern pattern, int step) throws InterruptedException {
        // Converts the step's Long timings to a long[] so they compare with the shadow's pattern.
        long[] expected = pattern.waveforms.get(step).stream().mapToLong(Long::longValue).toArray();
        ShadowVibrator vibrator = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class));
        // Polls up to 500 times at 10 ms, about 5 s, until the shadow vibrates with the expected
        // pattern. After that, the assertions report the pattern actually played.
        for (int i = 0; i < 500 && !(vibrator.isVibrating() && Arrays.equals(expected, vibrator.getPattern())); i++) {
            Thread.sleep(10);
        }
        assertArrayEquals(expected, vibrator.getPattern());
        // A repeat index of 0 means the waveform loops from its first timing.
        assertEquals(0, vibrator.getRepeat());
        assertTrue(vibrator.isVibrating());
        // Reads ShadowVibrator's private static segment list by reflection. Even slots must have
        // amplitude 0 and odd slots 1, so timings [a, b, c, d] run off, on, off, on.
        List<?> segments = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
        for (int slot = 0; slot < expected.length; slot++) {
            assertEquals(slot % 2 == 0 ? 0f : 1f, ((StepSegment) segments.get(slot)).getAmplitude(), 0f);
        }
    }

    String timer() {
        return vibration.binding.tvTimer.getText().toString();
    }

    @Test
    public void startShowsThePagerThroughTheApplication() {
        // The launch counter reads 1 after this single start.
        assertEquals(1, SmartManager.getLaunchNo(activity));
        assertEquals(3, pager().getAdapter().getItemCount());
        MainPatternFragment patterns = (MainPatternFragment) page(0);
        Fragment tab = patterns.getChildFragmentManager().findFragmentById(R.id.container_layout);
        assertTrue(tab instanceof VibrationPatternsFragment);
        RecyclerView grid = tab.getView().findViewById(R.id.rv_data);
        // The first tab's grid has one cell per preset pattern.
        assertEquals(PatternPresets.patterns.size(), grid.getAdapter().getItemCount());
    }

    @Test
    public void buttonVibratesThePatternPlaysMusicAndCountsDown() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TRACK_URL), new ShadowMediaPlayer.MediaInfo(200000, 0));
        MusicTrack track = new MusicTrack("Calm", "3:20", TRACK_URL, false);
        viewModel.currentMusic.setValue(track);
        openVibrationScreen();
        assertEquals("01:00", timer());

        pressButton();
        // At the default intensity, the button plays waveform step 2 of the default pattern.
        awaitWaveform(PatternPresets.defaultPattern, 2);
        assertTrue(viewModel.mediaPlayer.isPlaying());
        assertTrue(track.playing);
        assertEquals(activity.getString(R.string.to_stop_vibration), vibration.binding.tvStatusHelper.getText().toString());
        // Advancing the looper clock by 3 s takes the timer from 01:00 to 00:57, which shows that
        // the countdown runs on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:57", timer());
    }

    @Test
    public void pressingAgainStopsVibrationMusicAndTheCountdown() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TRACK_URL), new ShadowMediaPlayer.MediaInfo(200000, 0));
        MusicTrack track = new MusicTrack("Calm", "3:20", TRACK_URL, false);
        viewModel.currentMusic.setValue(track);
        openVibrationScreen();
        pressButton();
        awaitWaveform(PatternPresets.defaultPattern, 2);
        // After 2 s the timer shows 00:58. After the stop it stays at 00:58 through 5 more
        // seconds, so stopping also stops the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        pressButton();
        ShadowVibrator vibrator = shadowOf(activity.vibrator);
        assertTrue(vibrator.isCancelled());
        assertFalse(vibrator.isVibrating());
        // Stopping releases the media player and clears the field.
        assertNull(viewModel.mediaPlayer);
        assertFalse(track.playing);
        assertEquals(activity.getString(R.string.to_start_vibration), vibration.binding.tvStatusHelper.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:58", timer());
    }

    @Test
    public void bothSeekBarsPickTheWaveformOfTheirStep() throws Exception {
        openVibrationScreen();
        pressButton();
        awaitWaveform(PatternPresets.defaultPattern, 2);

        // Both intensity bars, this one on the vibration screen and the one on the patterns tab
        // below, change the step that is playing: 4 gives waveform 4 and 0 gives waveform 0.
        vibration.binding.sbIntensity.setProgress(4);
        idle();
        awaitWaveform(PatternPresets.defaultPattern, 4);

        Fragment patterns = ((MainPatternFragment) page(0)).getChildFragmentManager().findFragmentById(R.id.container_layout);
        ((SeekBar) patterns.getView().findViewById(R.id.sb_intensity)).setProgress(0);
        idle();
        awaitWaveform(PatternPresets.defaultPattern, 0);
    }

    @Test
    public void timeUpStopsAndOpensTheWatchAdDialog() throws Exception {
        openVibrationScreen();
        pressButton();
        awaitWaveform(PatternPresets.defaultPattern, 2);

        // 61 s is more than the 60 s on the timer, so the countdown reaches zero during playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("00:00", timer());
        assertFalse(viewModel.playbackState.getValue().playing);
        assertTrue(shadowOf(activity.vibrator).isCancelled());
        WatchAdDialog dialog = (WatchAdDialog) vibration.getChildFragmentManager().findFragmentByTag("watch_ad_dialog");
        assertTrue(dialog.getDialog().isShowing());
        TextView title = dialog.getDialog().findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.free_session_time_has_ended), title.getText().toString());

        // With no time left, the button opens the dialog again instead of vibrating.
        dialog.getDialog().findViewById(R.id.btn_close).performClick();
        idle();
        // The time left is still zero here.
        pressButton();
        assertFalse(viewModel.playbackState.getValue().playing);
        dialog = (WatchAdDialog) vibration.getChildFragmentManager().findFragmentByTag("watch_ad_dialog");
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void timerShowsMinutesAndSecondsRoundedUpAndIdleZeroOpensNothing() {
        openVibrationScreen();
        // The seconds are rounded up: 61000 ms shows 01:01, 59001 ms becomes 60 s and shows 01:00,
        // and 600000 ms shows 10:00.
        viewModel.timerMillis.setValue(61000L);
        assertEquals("01:01", timer());
        viewModel.timerMillis.setValue(59001L);
        assertEquals("01:00", timer());
        viewModel.timerMillis.setValue(600000L);
        assertEquals("10:00", timer());
        // Reaching zero while nothing is playing opens no dialog; only the button press below, or
        // a countdown running out during playback, does.
        viewModel.timerMillis.setValue(0L);
        idle();
        assertEquals("00:00", timer());
        assertNull(vibration.getChildFragmentManager().findFragmentByTag("watch_ad_dialog"));
    }

    @Test
    public void aRotationWhileTheWatchAdDialogShowsKeepsTheScreen() {
        openVibrationScreen();
        // With no time left, the button press opens the dialog instead of starting vibration.
        viewModel.timerMillis.setValue(0L);
        pressButton();
        assertNotNull(vibration.getChildFragmentManager().findFragmentByTag("watch_ad_dialog"));

        // Its callbacks are not restored, so the re-created dialog closes; the button opens it
        // again.
        activity = controller.recreate().get();
        // recreate returns a new activity, and the old fragment reference is stale, so the
        // vibration screen is opened again to get the new fragment.
        idle();
        openVibrationScreen();
        // The re-created dialog has closed itself, so no dialog is found under the tag.
        assertNull(vibration.getChildFragmentManager().findFragmentByTag("watch_ad_dialog"));
        pressButton();
        WatchAdDialog dialog = (WatchAdDialog) vibration.getChildFragmentManager().findFragmentByTag("watch_ad_dialog");
        assertTrue(dialog.getDialog().isShowing());
    }
}
