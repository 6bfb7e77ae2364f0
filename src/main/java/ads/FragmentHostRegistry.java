/*
 * Thin static wrappers over AndroidX view-binding and ViewModel helpers.
 */
package ads;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;
import androidx.viewbinding.ViewBindings;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

/** Static helpers that the screens share; each hands on to its library. */
public final class FragmentHostRegistry {
    private FragmentHostRegistry() {
    }

    /**
     * Arguments come in as (id, root) and are handed to ViewBindings as (root, id).
     */
    public static View findChildViewById(int id, View root) {
        return ViewBindings.findChildViewById(root, id);
    }

    /**
     * The ViewModel is created only on first access of the lazy, with the store and factory that
     * the two producers return.
     */
    public static <VM extends ViewModel> ViewModelLazy<VM> createViewModelLazy(Fragment fragment, KClass<VM> viewModelClass, Function0 storeProducer, Function0 factoryProducer) {
        return new ViewModelLazy<>(viewModelClass, storeProducer, factoryProducer);
    }
}
