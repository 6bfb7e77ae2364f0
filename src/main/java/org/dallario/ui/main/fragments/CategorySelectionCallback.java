/*
 * Kotlin function object for a category click. It flags only the clicked group as selected within
 * the view model's group list, reposts that same list so its observers redraw, and then posts the
 * clicked group's tracks as the current track list.
 */
package org.dallario.ui.main.fragments;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import model.PatternGroup;

import vibrate.VibrationViewModel;

/**
 * Click on a music category: mark it selected and show its tracks.
 */
public final class CategorySelectionCallback extends Lambda<Unit> implements Function1<PatternGroup, Unit> {
    public final MusicsFragment fragment;

    public CategorySelectionCallback(MusicsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(PatternGroup item) {
        VibrationViewModel viewModel = fragment.getViewModel();
        List<PatternGroup> groups = viewModel.patternGroups.getValue();
        for (PatternGroup group : groups) {
            // The comparison is by identity, so exactly one group ends up selected even if two
            // groups have equal fields.
            group.selected = group == item;
        }
        viewModel.patternGroups.setValue(groups);
        viewModel.musicTracks.setValue(item.tracks);
        return Unit.INSTANCE;
    }
}
