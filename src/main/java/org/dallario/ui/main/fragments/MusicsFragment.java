/*
 * Lists music categories in a horizontal row and tracks in a vertical list, both fed by LiveData
 * of a VibrationViewModel kept in the activity's store. The adapters are created lazily, once per
 * fragment instance, with selection callbacks bound to this fragment. Observers tied to the view
 * lifecycle feed those adapters. onUnlock, the UnlockListener method, acts on pendingItem: it
 * marks the track ad-unlocked, adds it to musicList, and then either plays it or releases the
 * player.
 */
package org.dallario.ui.main.fragments;

import ads.FragmentHostRegistry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bindings.FragmentListMusicBinding;

import dispatch.CategoryListObserver;

import events.TrackListObserver;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import listeners.UnlockListener;

import model.MusicTrack;

import org.dallario.R;

import refs.CurrentMusicObserver;

import app.ui.selection.CategoryAdapter;
import app.ui.selection.MusicAdapter;

import vibrate.VibrationViewModel;

public final class MusicsFragment extends Fragment implements UnlockListener {

    public FragmentListMusicBinding binding;
    /**
     * Resolved on the first getViewModel call from the activity's ViewModelStore and default
     * factory. That makes it the same instance anything else gets when it asks that activity for a
     * VibrationViewModel.
     */
    public final ViewModelLazy viewModel = FragmentHostRegistry.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(VibrationViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this));

    /**
     * Lazy, so each adapter outlives onDestroyView and is set on the new RecyclerViews whenever
     * the view is rebuilt.
     */
    public final Lazy musicAdapter = LazyKt.lazy(new Function0<Object>() {
        @Override
        public Object invoke() {
            return new MusicAdapter(new MusicSelectionCallback(MusicsFragment.this));
        }
    });
    public final Lazy categoryAdapter = LazyKt.lazy(new Function0<Object>() {
        @Override
        public Object invoke() {
            return new CategoryAdapter(new CategorySelectionCallback(MusicsFragment.this));
        }
    });

    /**
     * The track onUnlock acts on. When it is null, onUnlock does nothing; onUnlock itself does not
     * reset it.
     */
    public MusicTrack pendingItem = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_music, container, false);
        int id = R.id.rv_category;
        RecyclerView rvCategory = (RecyclerView) FragmentHostRegistry.findChildViewById(R.id.rv_category, root);
        if (rvCategory != null) {
            id = R.id.rv_music;
            RecyclerView rvMusic = (RecyclerView) FragmentHostRegistry.findChildViewById(R.id.rv_music, root);
            if (rvMusic != null) {
                binding = new FragmentListMusicBinding((ConstraintLayout) root, rvCategory, rvMusic, 6);
                return (ConstraintLayout) binding.root;
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentListMusicBinding binding = this.binding;

        RecyclerView rvCategory = (RecyclerView) binding.rvCategory;

        rvCategory.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        ((RecyclerView) binding.rvCategory).setAdapter((CategoryAdapter) categoryAdapter.getValue());

        RecyclerView rvMusic = (RecyclerView) binding.rvMusic;

        rvMusic.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        ((RecyclerView) binding.rvMusic).setAdapter((MusicAdapter) musicAdapter.getValue());

        // The observers use the view lifecycle owner, so they stop with the view and are
        // registered afresh on each onViewCreated.
        getViewModel().patternGroups.observe(getViewLifecycleOwner(), new CategoryListObserver(3, this));
        getViewModel().musicTracks.observe(getViewLifecycleOwner(), new TrackListObserver(3, this));
        getViewModel().currentMusic.observe(getViewLifecycleOwner(), new CurrentMusicObserver(this));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Needs an attached activity for playback and the toast. Each call adds the item to musicList
     * and flips unlocked. If unlocked was false, the track plays. A second call on the same
     * pendingItem takes the other branch: it clears unlocked on the current music, sets it again
     * to notify observers, and releases the player. The toast shows in both branches.
     */
    @Override
    public final void onUnlock() {
        MusicTrack item;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            item = pendingItem;
            if (item != null) {
                VibrationViewModel viewModel = getViewModel();
                item.adUnlocked = true;
                viewModel.musicList.add(item);
                item.unlocked = !item.unlocked;
                if (item.unlocked) {
                    viewModel.playMusic(activity, item);
                } else {
                    MusicTrack current = viewModel.currentMusic.getValue();
                    if (current != null) {
                        current.unlocked = false;
                        viewModel.currentMusic.setValue(current);
                    }
                    viewModel.releasePlayer();
                }
                Toast.makeText(activity, getString(R.string.music_unlocked), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The first call creates the view model through the lazy and needs the fragment to be attached
     * to an activity.
     */
    public final VibrationViewModel getViewModel() {
        return (VibrationViewModel) viewModel.getValue();
    }
}
