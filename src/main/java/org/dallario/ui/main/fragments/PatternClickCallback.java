package org.dallario.ui.main.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import model.VibrationPattern;

/**
 * Click on a pattern cell: select it, or offer a rewarded ad for a locked pro pattern.
 * Its job comes with issue 9 (patterns and music screens); until then a click does nothing.
 */
public final class PatternClickCallback extends Lambda<Unit> implements Function1<VibrationPattern, Unit> {
    public final VibrationPatternsFragment fragment;

    public PatternClickCallback(VibrationPatternsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(VibrationPattern item) {
        return Unit.INSTANCE;
    }
}
