/*
 * Kotlin function object for a track click. It chooses one of three paths: show the watch-ad
 * dialog for a locked pro track, stop the track that is playing, or start any other track through
 * the shared view model.
 */
package org.dallario.ui.main.fragments;

import android.content.Context;

import app.ui.listeners.MusicPaywallCallback;
import app.ui.listeners.MusicRewardCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import model.MusicTrack;

import org.dallario.R;
import org.dallario.adapters.dialogs.WatchAdDialog;

import vibrate.VibrationViewModel;

/**
 * Click on a track: play or stop it, or offer a rewarded ad for a locked pro track.
 */
public final class MusicSelectionCallback extends Lambda<Unit> implements Function1<MusicTrack, Unit> {
    public final MusicsFragment fragment;

    public MusicSelectionCallback(MusicsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(MusicTrack item) {
        Context context = fragment.getContext();
        // A detached fragment has no context, so the click is ignored and nothing changes.
        if (context == null) {
            return Unit.INSTANCE;
        }
        VibrationViewModel viewModel = fragment.getViewModel();
        // A pro track is locked only while both unlocked and adUnlocked are false; either flag
        // lets it play. The dialog gets a reward callback holding this track and the activity, and
        // a paywall callback.
        if (item.pro && !item.unlocked && !item.adUnlocked) {
            new WatchAdDialog(fragment.getString(R.string.pro_content), fragment.getString(R.string.watch_ad_to_unlock),
                    new MusicRewardCallback(fragment, item, fragment.requireActivity()), new MusicPaywallCallback(fragment))
                    .show(fragment.getChildFragmentManager(), "watch_ad_dialog");
        } else if (item.playing) {
            // Stopping: the track is flagged, reposted so its observers see it stopped, and then
            // the player is released.
            item.playing = false;
            viewModel.currentMusic.setValue(item);
            viewModel.releasePlayer();
        } else {
            // A free or unlocked track that is not playing is handed to playMusic with the
            // fragment's context.
            viewModel.playMusic(context, item);
        }
        return Unit.INSTANCE;
    }
}
