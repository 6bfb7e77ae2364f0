package org.dallario.ui.main.fragments;

import app.ui.selection.VibrationPatternAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import model.VibrationPattern;

/**
 * Click on a pattern cell: select it, or offer a rewarded ad for a locked pro pattern.
 */
public final class PatternClickCallback extends Lambda<Unit> implements Function1<VibrationPattern, Unit> {
    public final VibrationPatternsFragment fragment;

    public PatternClickCallback(VibrationPatternsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(VibrationPattern item) {
        fragment.getViewModel().setPattern(item);
        ((VibrationPatternAdapter) fragment.adapter.getValue()).setSelectedPattern(item);
        return Unit.INSTANCE;
    }
}
