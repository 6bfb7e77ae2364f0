package org.dallario.ui.main.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import model.PatternGroup;

/**
 * Click on a music category: mark it selected and show its tracks.
 * Its job comes with issue 9 (patterns and music screens); until then a click does nothing.
 */
public final class CategorySelectionCallback extends Lambda<Unit> implements Function1<PatternGroup, Unit> {
    public final MusicsFragment fragment;

    public CategorySelectionCallback(MusicsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(PatternGroup item) {
        return Unit.INSTANCE;
    }
}
