/*
 * Shows vibration patterns in a three-column grid and shares a VibrationViewModel held in the host
 * activity's store. The adapter is created lazily once per fragment instance and reused across
 * view recreations; a click on a pattern goes through PatternClickCallback. selectedPattern holds
 * the pattern waiting for a reward; onRewardEarned unlocks it, adds it to the model's list,
 * selects it and always clears it.
 */
package org.dallario.ui.main.fragments;

import ads.FragmentHostRegistry;

import ads.client.ListVibrationBinding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.PatternIntensityListener;
import app.ui.selection.VibrationPatternAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import model.VibrationPattern;

import observers.PatternListObserver;

import org.dallario.R;

import rewards.RewardListener;

import vibrate.VibrationViewModel;

import watchers.StateObserver;

public final class VibrationPatternsFragment extends Fragment implements RewardListener {

    /**
     * Set by onCreateView, which fills all seven fields, and cleared by onDestroyView.
     */
    public ListVibrationBinding binding;
    /**
     * Created on first getValue and kept for the fragment's life, so the same adapter is set on
     * each new RecyclerView.
     */
    public final Lazy adapter;

    public final ViewModelLazy viewModel;

    /**
     * Null means no pending pattern; onRewardEarned reads it once and then resets it.
     */
    public VibrationPattern selectedPattern;

    public VibrationPatternsFragment() {
        // The local class captures this fragment, so the adapter's click callback can reach it.
        final class PatternAdapterProvider extends Lambda implements Function0 {
            public PatternAdapterProvider() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return new VibrationPatternAdapter(new PatternClickCallback(VibrationPatternsFragment.this));
            }
        }
        // Both providers call requireActivity only when the model is first read, so building them
        // here before attachment does not throw.
        this.viewModel = FragmentHostRegistry.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(VibrationViewModel.class), new PatternsViewModelStoreProvider(this), new PatternsViewModelFactoryProvider(this));
        this.adapter = LazyKt.lazy(new PatternAdapterProvider());
    }

    public final VibrationViewModel getViewModel() {
        return (VibrationViewModel) this.viewModel.getValue();
    }

    @Override // rewards.RewardListener
    public void onRewardEarned() {
        VibrationPattern selected;
        Context context = getContext();
        // With no context or no pending pattern nothing is unlocked, but the pending pattern is
        // still cleared below.
        if (context != null && (selected = this.selectedPattern) != null) {
            VibrationViewModel model = getViewModel();
            // The pattern is marked unlocked before it is added to the list and selected, so both
            // see it unlocked.
            selected.unlocked = true;
            model.patternList.add(selected);
            getViewModel().setPattern(selected);
            ((VibrationPatternAdapter) this.adapter.getValue()).setSelectedPattern(selected);
            Toast.makeText(context, getString(R.string.vibration_unlocked), Toast.LENGTH_SHORT).show();
        }
        // Cleared on every path so a later reward cannot unlock the same pattern again.
        this.selectedPattern = null;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View viewInflate = inflater.inflate(R.layout.fragment_list_vibration, container, false);
        // id keeps the last lookup so the exception names the missing view.
        int id = R.id.gl_left;
        Guideline glLeft = (Guideline) FragmentHostRegistry.findChildViewById(id, viewInflate);
        if (glLeft != null) {
            id = R.id.gl_right;
            Guideline glRight = (Guideline) FragmentHostRegistry.findChildViewById(id, viewInflate);
            if (glRight != null) {
                id = R.id.gl_top;
                Guideline glTop = (Guideline) FragmentHostRegistry.findChildViewById(id, viewInflate);
                if (glTop != null) {
                    id = R.id.iv_rabbit;
                    ImageView ivRabbit = (ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate);
                    if (ivRabbit != null) {
                        id = R.id.iv_snail;
                        ImageView ivSnail = (ImageView) FragmentHostRegistry.findChildViewById(id, viewInflate);
                        if (ivSnail != null) {
                            id = R.id.rv_data;
                            RecyclerView rvData = (RecyclerView) FragmentHostRegistry.findChildViewById(id, viewInflate);
                            if (rvData != null) {
                                id = R.id.sb_intensity;
                                SeekBar sbIntensity = (SeekBar) FragmentHostRegistry.findChildViewById(id, viewInflate);
                                if (sbIntensity != null) {
                                    ConstraintLayout constraintLayout = (ConstraintLayout) viewInflate;
                                    this.binding = new ListVibrationBinding(constraintLayout, glLeft, glRight, glTop, ivRabbit, ivSnail, rvData, sbIntensity);
                                    return constraintLayout;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries that view's resource name.
        String resourceName = viewInflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super; the adapter stays in the Lazy and is reattached to the next view.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // binding is used right away, so this relies on onCreateView having just set it.
        super.onViewCreated(view, savedInstanceState);
        ((SeekBar) binding.sbIntensity).setMax(4);
        ((SeekBar) binding.sbIntensity).incrementProgressBy(1);
        ((SeekBar) binding.sbIntensity).setProgress(2);
        // Three columns; getContext is non-null here because the view was just created.
        RecyclerView recyclerView = (RecyclerView) binding.rvData;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ((RecyclerView) binding.rvData).setAdapter((VibrationPatternAdapter) this.adapter.getValue());
        ((SeekBar) binding.sbIntensity).setOnSeekBarChangeListener(new PatternIntensityListener(this));
        // Both observers are bound to the view lifecycle, so they stop at onDestroyView, before
        // binding is set to null.
        getViewModel().vibrationPatterns.observe(getViewLifecycleOwner(), new PatternListObserver(4, this));
        getViewModel().playbackState.observe(getViewLifecycleOwner(), new StateObserver(4, this));
    }
}
