/*
 * Hosts two tabs, vibration (tab 1) and music (tab 2), and shows the matching child fragment in
 * containerLayout. selectTab restyles the tab headers and swaps the child. onViewCreated calls
 * selectTab with selectedTab before attaching the tab click listeners, so the fragment opens on
 * that tab. The binding exists only between onCreateView and onDestroyView, and selectTab reads
 * it, so selectTab may run only while the view exists.
 */
package org.dallario.ui.main.fragments;

import ads.FragmentHostRegistry;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import databinding.FragmentPatternBinding;

import org.dallario.R;

import app.ui.listeners.MainPatternClickListener;
import app.ui.listeners.ModeClickListener;

public final class MainPatternFragment extends Fragment {

    public FragmentPatternBinding binding;
    /**
     * Tab number, starting at 1 for vibration; onViewCreated passes it to selectTab, so a rebuilt
     * view opens on the tab this field holds.
     */
    public int selectedTab = 1;

    /**
     * Styling needs a Context for colors and is skipped when there is none, but the child swap
     * below still runs.
     */
    public final void selectTab(int tab) {
        Context context = getContext();
        if (context != null) {
            // Both tabs are dimmed and both indicators hidden first, so only the chosen tab ends
            // up highlighted; INVISIBLE keeps each indicator's space in the layout.
            binding.tvTabVibration.setTextColor(ContextCompat.getColor(context, R.color.color_transparent_white_50));
            binding.tvTabMusic.setTextColor(ContextCompat.getColor(context, R.color.color_transparent_white_50));

            binding.tvTabIndicatorVibration.setVisibility(View.INVISIBLE);
            binding.tvTabIndicatorMusic.setVisibility(View.INVISIBLE);

            // Tabs are numbered from 1; 0 is not a valid tab
            if (tab == 0) {
                throw null;
            }
            // tab - 1 maps tab 1 to case 0 (vibration) and tab 2 to case 1 (music); any other
            // value leaves both tabs dimmed.
            switch (tab - 1) {
                case 1:
                    binding.tvTabMusic.setTextColor(ContextCompat.getColor(context, R.color.white));
                    binding.tvTabIndicatorMusic.setVisibility(View.VISIBLE);
                    break;

                case 0:
                    binding.tvTabVibration.setTextColor(ContextCompat.getColor(context, R.color.white));
                    binding.tvTabIndicatorVibration.setVisibility(View.VISIBLE);
            }
        }

        // Checked again because the first check sits inside the Context branch and may not have
        // run.
        if (tab == 0) {
            throw null;
        }
        Fragment fragment;
        FragmentTransaction ft;
        // Same mapping as above. An unknown tab such as 3 returns without a transaction, so the
        // previous child stays in the container.
        switch (tab - 1) {
            case 0:
                ft = getChildFragmentManager().beginTransaction();
                fragment = new VibrationPatternsFragment();
                break;

            case 1:
                ft = getChildFragmentManager().beginTransaction();
                fragment = new MusicsFragment();
                break;

            default:
                return;
        }

        // replace removes whatever child is in the container. A new fragment instance is made on
        // every call, so choosing the current tab again rebuilds it.
        ft.replace(binding.containerLayout.getId(), fragment);
        ft.commit();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pattern_main, container, false);
        // id names the view being checked, so the exception reports the first missing one.
        int id = R.id.container_layout;
        FrameLayout containerLayout = (FrameLayout) FragmentHostRegistry.findChildViewById(R.id.container_layout, root);
        if (containerLayout != null) {
            id = R.id.tab_background;
            View tabBackground = FragmentHostRegistry.findChildViewById(R.id.tab_background, root);
            if (tabBackground != null) {
                id = R.id.tab_music;
                ConstraintLayout tabMusic = (ConstraintLayout) FragmentHostRegistry.findChildViewById(R.id.tab_music, root);
                if (tabMusic != null) {
                    id = R.id.tab_vibration;
                    ConstraintLayout tabVibration = (ConstraintLayout) FragmentHostRegistry.findChildViewById(R.id.tab_vibration, root);
                    if (tabVibration != null) {
                        id = R.id.tv_tab_indicator_music;
                        View tvTabIndicatorMusic = FragmentHostRegistry.findChildViewById(R.id.tv_tab_indicator_music, root);
                        if (tvTabIndicatorMusic != null) {
                            id = R.id.tv_tab_indicator_vibration;
                            View tvTabIndicatorVibration = FragmentHostRegistry.findChildViewById(R.id.tv_tab_indicator_vibration, root);
                            if (tvTabIndicatorVibration != null) {
                                id = R.id.tv_tab_music;
                                TextView tvTabMusic = (TextView) FragmentHostRegistry.findChildViewById(R.id.tv_tab_music, root);
                                if (tvTabMusic != null) {
                                    id = R.id.tv_tab_vibration;
                                    TextView tvTabVibration = (TextView) FragmentHostRegistry.findChildViewById(R.id.tv_tab_vibration, root);
                                    if (tvTabVibration != null) {
                                        binding = new FragmentPatternBinding((ConstraintLayout) root, containerLayout, tabBackground, tabMusic, tabVibration, tvTabIndicatorMusic, tvTabIndicatorVibration, tvTabMusic, tvTabVibration);
                                        return (ConstraintLayout) root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // binding was set in onCreateView, which runs before this, so selectTab can use it here.
        selectTab(selectedTab);

        binding.tabVibration.setOnClickListener(new MainPatternClickListener(this));
        binding.tabMusic.setOnClickListener(new ModeClickListener(this, 0));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the views are not held after the view is destroyed; a selectTab call after
        // this point would dereference null.
        binding = null;
    }

}
