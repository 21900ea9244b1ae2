/*
 * Declares the views and the view-model slot of the search-word screen's binding, and inflates the
 * fragment_search_word layout into FragmentSearchWordBinding. Both inflate paths end in
 * inflateWithComponent; the plain one supplies DataBindingUtil's default component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader_kotlin.ui.reader.search.viewsmodels.SearchWordViewModel;

public abstract class SearchWordFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final AppCompatImageView appImageView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatEditText editText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AppCompatTextView textView;

    /**
     * Protected, for subclasses; this class only declares it and never reads it.
     */
    protected SearchWordViewModel viewModel;

    protected SearchWordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
        , AppCompatImageView appImageView
        , ConstraintLayout rootLayout
        , AppCompatEditText editText
        , RecyclerView recyclerView
        , AppCompatTextView textView
        , View view2
        , View view2Line
    ) {
        // The local field count goes through to ViewDataBinding, which sizes its observer slots
        // from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.appImageView = appImageView;
        this.rootLayout = rootLayout;
        this.editText = editText;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }

    /**
     * Subclasses decide how a view model, possibly null, is stored and bound.
     */
    public abstract void setViewModel(@Nullable SearchWordViewModel viewModel);

    @NonNull
    public static SearchWordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component may be null when none has been set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout is fixed to fragment_search_word, bound by FragmentSearchWordBinding (the app's
     * layout mapper, which would find it for inflateInternal, is not in the build).
     */
    @Deprecated
    @NonNull
    public static SearchWordFragmentBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Builds FragmentSearchWordBinding for any component passed in; the component and the
        // inflated view go straight to its constructor.
        return new FragmentSearchWordBinding(component, inflater.inflate(R.layout.fragment_search_word, root, attachToRoot));
    }

}
