/*
 * Returns, when invoked, the ViewModelStore of the activity that hosts the captured fragment, so
 * VibrationPatternsFragment keeps its VibrationViewModel in the activity's store and not in its
 * own.
 */
package org.dallario.ui.main.fragments;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PatternsViewModelStoreProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public PatternsViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // The store is read only when invoked, which lets the constructor build this provider
        // before the fragment has an activity.
        ComponentActivity activity = this.fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        ViewModelStore viewModelStore = activity.getViewModelStore();
        Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }
}
