/*
 * Returns the hosting activity's default ViewModel factory when invoked, so view models made
 * through it are built the same way as the activity's own.
 */
package org.dallario.ui.main.fragments;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public ViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // requireActivity throws if the fragment is not attached when this runs.
        ComponentActivity requireActivity = fragment.requireActivity();
        ViewModelProvider.Factory defaultViewModelProviderFactory = requireActivity.getDefaultViewModelProviderFactory();
        return defaultViewModelProviderFactory;
    }

}
