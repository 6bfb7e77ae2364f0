package org.dallario.ui.main.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import model.MusicTrack;

/**
 * Click on a track: play or stop it, or offer a rewarded ad for a locked pro track.
 * Its job comes with issue 9 (patterns and music screens); until then a click does nothing.
 */
public final class MusicSelectionCallback extends Lambda<Unit> implements Function1<MusicTrack, Unit> {
    public final MusicsFragment fragment;

    public MusicSelectionCallback(MusicsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(MusicTrack item) {
        return Unit.INSTANCE;
    }
}
