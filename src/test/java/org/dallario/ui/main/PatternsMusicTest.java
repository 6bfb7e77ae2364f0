/*
 * Drives the main activity's first page under Robolectric: it starts MainActivity with the
 * package's launcher intent, takes the page fragment the pager tags f0, and then clicks rows in
 * whichever child tab sits in container_layout. The helpers build on each other: tab() resolves
 * the current child fragment, list() a RecyclerView inside it, row() a laid-out row by its label,
 * and click() pairs every performClick with MainActivityTest.idle() so the assertions run after
 * the click's follow-up work. Pattern unlocks live on the static PatternPresets objects, so state
 * set by one test would leak into the next unless relock() clears it.
 */
package org.dallario.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.io.IOException;

import model.MusicTrack;
import model.VibrationPattern;

import org.dallario.R;
import org.dallario.adapters.dialogs.WatchAdDialog;
import org.dallario.ui.main.fragments.MainPatternFragment;
import org.dallario.ui.main.fragments.MusicsFragment;
import org.dallario.ui.main.fragments.VibrationFragment;
import org.dallario.ui.main.fragments.VibrationPatternsFragment;
import org.fentavik.ads.services.InterstitialInternalService;
import org.fentavik.ads.services.RewardedInternalService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import patterns.PatternPresets;

import vibrate.VibrationViewModel;

/** The patterns and music page of the real app: patterns, tabs, categories, tracks and their unlocks. */
@RunWith(RobolectricTestRunner.class)
public class PatternsMusicTest {
    /**
     * Rebuilt by start() before every test. The view model comes from the activity's provider, and
     * the tests see the fragments' clicks change it, so it is the instance those fragments use.
     */
    MainActivity activity;
    VibrationViewModel viewModel;
    MainPatternFragment page;

    @Before
    public void start() {
        // The ad services are process-wide; each test's app starts its own.
        InterstitialInternalService.instance = null;
        RewardedInternalService.instance = null;
        // Every data source reports a 500 ms duration and no preparation delay, so the shadow
        // MediaPlayer has media info for any track file the app hands it and can prepare and play
        // it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        viewModel = new ViewModelProvider(activity).get(VibrationViewModel.class);
        MainActivityTest.idle();
        // The lookup runs after idling so the pager's first page has been added under the tag f0.
        page = (MainPatternFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
    }

    /**
     * PatternPresets.patterns is static and shared by every test in the process, so the
     * rewarded-ad unlock of Heartbeat would otherwise make it free in the tests that follow.
     */
    @After
    public void relock() {
        for (VibrationPattern pattern : PatternPresets.patterns) {
            pattern.unlocked = false;
        }
    }

    /**
     * VibrationPatternsFragment at first and MusicsFragment after openMusic(); the helpers below
     * search inside whichever one is current.
     */
    Fragment tab() {
        return page.getChildFragmentManager().findFragmentById(R.id.container_layout);
    }

    /** The row of the list showing {@code name}, laid out. */
    static View row(RecyclerView list, String name) {
        // Only laid-out children are searched, so a row scrolled off screen fails the same way as
        // an absent one. Music rows carry tv_music_name and pattern or category rows tv_name, and
        // whichever id the row has picks the label to compare.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(row.findViewById(R.id.tv_music_name) != null ? R.id.tv_music_name : R.id.tv_name);
            if (label.getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " is not shown");
    }

    RecyclerView list(int id) {
        return tab().getView().findViewById(id);
    }

    void click(View view) {
        view.performClick();
        MainActivityTest.idle();
    }

    void clickPattern(String name) {
        // A pattern row is clicked on its iv_inner_background child; this is the view through
        // which these tests select a pattern.
        click(row(list(R.id.rv_data), name).findViewById(R.id.iv_inner_background));
    }

    void openMusic() {
        click(page.getView().findViewById(R.id.tab_music));
    }

    MusicTrack track(String name) {
        // Searches the view model's musicTracks list, not the shown rows, and fails the test with
        // the name if it is absent.
        for (MusicTrack track : viewModel.musicTracks.getValue()) {
            if (track.name.equals(name)) {
                return track;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void aFreePatternIsSelectedAndVibrates() throws Exception {
        // Pulse is index 1 in PatternPresets.patterns and needs no unlock: one click makes it
        // current and moves the selected flag off the default pattern. The vibration screen is
        // pager item 1, tagged f1, and its button must then play Pulse's waveform.
        clickPattern("Pulse");
        VibrationPattern pulse = PatternPresets.patterns.get(1);
        assertSame(pulse, viewModel.currentPattern.getValue());
        assertTrue(pulse.selected);
        assertFalse(PatternPresets.defaultPattern.selected);

        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        MainActivityTest.idle();
        VibrationFragment vibration = (VibrationFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        click(vibration.binding.btnVibration);
        MainActivityTest.awaitWaveform(pulse, 2);
    }

    /** Clicks Watch ad in the watch-ad dialog that {@code screen} shows; the rewarded ad runs. */
    void watchAd(Fragment screen) {
        // The dialog is looked up by its tag in the child fragment manager of screen, so screen
        // must be the fragment that opened it. Its title must read pro_content before Watch ad is
        // pressed.
        WatchAdDialog dialog = (WatchAdDialog) screen.getChildFragmentManager().findFragmentByTag("watch_ad_dialog");
        assertEquals(activity.getString(R.string.pro_content), ((TextView) dialog.getDialog().findViewById(R.id.tv_title)).getText().toString());
        click(dialog.getDialog().findViewById(R.id.btn_watch_ad));
    }

    @Test
    public void aProPatternIsUnlockedByARewardedAdAndSelected() {
        VibrationPattern heartbeat = PatternPresets.patterns.get(2);
        clickPattern("Heartbeat");
        // Heartbeat, index 2, is locked, which relock() guarantees. Clicking it leaves the default
        // pattern current and shows the pro badge instead of selecting it.
        assertSame(PatternPresets.defaultPattern, viewModel.currentPattern.getValue());
        assertEquals(View.VISIBLE, row(list(R.id.rv_data), "Heartbeat").findViewById(R.id.iv_pro_status).getVisibility());

        // The reward's effects follow one after another: the pattern is unlocked, made current,
        // handed to playbackState, marked selected and added to patternList, and then the
        // vibration_unlocked toast is shown.
        watchAd(tab());
        assertTrue(heartbeat.unlocked);
        assertSame(heartbeat, viewModel.currentPattern.getValue());
        assertSame(heartbeat, viewModel.playbackState.getValue().pattern);
        assertTrue(heartbeat.selected);
        assertTrue(viewModel.patternList.contains(heartbeat));
        assertEquals(activity.getString(R.string.vibration_unlocked), ShadowToast.getTextOfLatestToast());
        // INVISIBLE rather than GONE, so the badge still takes its space in the row after the
        // unlock.
        assertEquals(View.INVISIBLE, row(list(R.id.rv_data), "Heartbeat").findViewById(R.id.iv_pro_status).getVisibility());
    }

    @Test
    public void tabsSwapPatternsAndMusic() {
        assertTrue(tab() instanceof VibrationPatternsFragment);
        openMusic();
        assertTrue(tab() instanceof MusicsFragment);
        // The page records the music tab as 2. Its tab indicator and white label mark the active
        // tab, while the vibration tab's indicator stays invisible.
        assertEquals(2, page.selectedTab);
        assertEquals(View.VISIBLE, page.binding.tvTabIndicatorMusic.getVisibility());
        assertEquals(View.INVISIBLE, page.binding.tvTabIndicatorVibration.getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.white), page.binding.tvTabMusic.getCurrentTextColor());

        click(page.binding.tabVibration);
        assertTrue(tab() instanceof VibrationPatternsFragment);
        assertEquals(View.VISIBLE, page.binding.tvTabIndicatorVibration.getVisibility());
    }

    @Test
    public void aCategoryShowsItsTracks() {
        openMusic();
        RecyclerView tracks = list(R.id.rv_music);
        // The category shown first lists two track rows, Ocean among them; after Energy is chosen
        // the same RecyclerView shows three, Rise among them.
        assertEquals(2, tracks.getChildCount());
        row(tracks, "Ocean");

        TextView energy = (TextView) row(list(R.id.rv_category), "Energy").findViewById(R.id.tv_name);
        // The click goes to the label's parent, the category row. The chosen category's label
        // turns white and the others are dimmed to color_transparent_white_50.
        click((View) energy.getParent());
        assertEquals(3, tracks.getChildCount());
        row(tracks, "Rise");
        assertEquals(ContextCompat.getColor(activity, R.color.white), energy.getCurrentTextColor());
        TextView relax = row(list(R.id.rv_category), "Relax").findViewById(R.id.tv_name);
        assertEquals(ContextCompat.getColor(activity, R.color.color_transparent_white_50), relax.getCurrentTextColor());
    }

    @Test
    public void aTrackPlaysFromItsFileAndStops() {
        openMusic();
        RecyclerView tracks = list(R.id.rv_music);
        click(row(tracks, "Calm"));
        MusicTrack calm = track("Calm");
        // The track's url is a local file that must be non-empty, and the shadow player's data
        // source must be built from that same path.
        assertTrue(new File(calm.url).length() > 0);
        assertTrue(viewModel.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(calm.url), shadowOf(viewModel.mediaPlayer).getDataSource());
        assertTrue(calm.playing);

        // A second click on the playing track stops it and leaves mediaPlayer null, while
        // currentMusic still holds Calm.
        click(row(tracks, "Calm"));
        assertFalse(calm.playing);
        assertNull(viewModel.mediaPlayer);
        assertSame(calm, viewModel.currentMusic.getValue());
    }

    @Test
    public void aProTrackIsUnlockedByARewardedAdAndPlays() {
        openMusic();
        MusicTrack ocean = track("Ocean");
        click(row(list(R.id.rv_music), "Ocean"));
        // Ocean is locked: the click opens the watch-ad dialog and creates no player.
        assertNull(viewModel.mediaPlayer);

        watchAd(tab());
        assertTrue(ocean.adUnlocked);
        assertTrue(ocean.playing);
        assertTrue(viewModel.mediaPlayer.isPlaying());
        assertEquals(View.INVISIBLE, row(list(R.id.rv_music), "Ocean").findViewById(R.id.iv_pro_status).getVisibility());
        assertTrue(viewModel.musicList.contains(ocean));
        assertEquals(activity.getString(R.string.music_unlocked), ShadowToast.getTextOfLatestToast());

        // Unlocked, the track stops and plays again without another ad.
        click(row(list(R.id.rv_music), "Ocean"));
        assertFalse(ocean.playing);
        assertNull(viewModel.mediaPlayer);
        click(row(list(R.id.rv_music), "Ocean"));
        assertTrue(viewModel.mediaPlayer.isPlaying());
        // Only the unlock toast was shown in the whole sequence, so stopping and replaying the
        // unlocked track showed no further toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void anotherTrackTakesOverTheOneThatPlays() {
        openMusic();
        click(row(list(R.id.rv_music), "Calm"));
        MusicTrack calm = track("Calm");
        // Calm keeps playing while the category changes. Drive belongs to Energy, and starting it
        // must clear Calm's playing flag and leave a playing player.
        click(row(list(R.id.rv_category), "Energy"));
        click(row(list(R.id.rv_music), "Drive"));
        assertFalse(calm.playing);
        assertTrue(track("Drive").playing);
        assertTrue(viewModel.mediaPlayer.isPlaying());
    }

    @Test
    public void aTrackThatFailsToLoadLeavesTheNextOneToPlay() {
        openMusic();
        MusicTrack calm = track("Calm");
        // Appending .part gives Calm a path for which the shadow has an IOException registered.
        // The exception is keyed by the exact data source, so only this track fails to load.
        calm.url += ".part";
        ShadowMediaPlayer.addException(DataSource.toDataSource(calm.url), new IOException("unreadable"));
        click(row(list(R.id.rv_music), "Calm"));
        // The released player is dropped: a real one throws on the next track's stop().
        assertNull(viewModel.mediaPlayer);
        click(row(list(R.id.rv_category), "Energy"));
        click(row(list(R.id.rv_music), "Drive"));
        assertTrue(viewModel.mediaPlayer.isPlaying());
    }
}
