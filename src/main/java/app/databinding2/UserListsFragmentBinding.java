/*
 * Declares the three views and the view-model setter of the user-lists screen's binding, and
 * inflates the fragment_user_lists layout. The concrete binding class comes from
 * ViewDataBinding.inflateInternal, which looks it up by that layout id.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader_kotlin.ui.lists.viewmodels.UserListsViewModel;

public abstract class UserListsFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;

    protected UserListsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , TabLayout tabLayout
        , ViewPager2 viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * Subclasses decide how the view model, possibly null, is stored and bound.
     */
    public abstract void setViewModel(@Nullable UserListsViewModel viewModel);

    @NonNull
    public static UserListsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which may be null.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UserListsFragmentBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The result is cast to UserListsFragmentBinding through the generic return type, so the
        // binding registered for this layout must extend this class or a ClassCastException
        // follows.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_user_lists, root, attachToRoot, component);
    }

}
