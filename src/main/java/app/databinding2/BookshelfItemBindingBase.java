/*
 * Holds direct references to the views of one bookshelf row and the row's view model, for the
 * layout-folder subclasses that implement setViewModel. The constructor only stores the views it
 * is handed, so the subclass that looks them up decides which are null. Only columnLeft,
 * columnRight and containerInfo are marked nullable; the rest are marked non-null. Both static
 * inflate methods inflate item_bookshelf and wrap it in BookshelfItemBinding4, so a caller of
 * inflate gets that subclass whatever the screen configuration, and then sets the model through
 * it.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.CircleFillProgress;
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfItemViewModel;

/**
 * Abstract binding of the item_bookshelf layout (one bookshelf row). Its four folders each have a subclass
 * (BookshelfItemBinding, 2, 3, 4); the views a folder's layout lacks are null.
 */
public abstract class BookshelfItemBindingBase extends ViewDataBinding {

    @NonNull
    public final CircleFillProgress downloadProgress;
    @Nullable
    public final ConstraintLayout columnLeft;
    @Nullable
    public final ConstraintLayout columnRight;
    @Nullable
    public final LinearLayoutCompat containerInfo;
    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final AppCompatTextView authorText;
    @NonNull
    public final AppCompatTextView downloadProgressText;
    @NonNull
    public final AppCompatImageView downloadButton;
    @NonNull
    public final View errorView;
    @NonNull
    public final AppCompatTextView progressLabel;
    @NonNull
    public final AppCompatTextView expireDateText;
    @NonNull
    public final ImageButton gridOptions;
    @NonNull
    public final AppCompatImageView formatIcon;
    @NonNull
    public final AppCompatImageView downloadedIcon;
    @NonNull
    public final AppCompatTextView lastUseText;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final View expireDateLabel;
    @NonNull
    public final AppCompatImageView coverImage;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ButtonView renewButton;
    @NonNull
    public final AppCompatTextView tvSize;
    @NonNull
    public final AppCompatTextView sizeText;

    /**
     * Read back by getViewModel and null until a subclass stores a model; it is protected so the
     * subclass's setViewModel can write it.
     */
    protected BookshelfItemViewModel viewModel;

    /**
     * The binding component, root and local field count go to ViewDataBinding. Each view argument
     * is stored as given, with no lookup or null check here. A subclass is expected to pass null
     * only for the three nullable column and container views.
     */
    protected BookshelfItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , CircleFillProgress downloadProgress
        , ConstraintLayout columnLeft
        , ConstraintLayout columnRight
        , LinearLayoutCompat containerInfo
        , ConstraintLayout itemLayout
        , AppCompatTextView authorText
        , AppCompatTextView downloadProgressText
        , AppCompatImageView downloadButton
        , View errorView
        , AppCompatTextView progressLabel
        , AppCompatTextView expireDateText
        , ImageButton gridOptions
        , AppCompatImageView formatIcon
        , AppCompatImageView downloadedIcon
        , AppCompatTextView lastUseText
        , AppCompatTextView titleText
        , View expireDateLabel
        , AppCompatImageView coverImage
        , ProgressBar progressBar
        , ButtonView renewButton
        , AppCompatTextView tvSize
        , AppCompatTextView sizeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.downloadProgress = downloadProgress;
        this.columnLeft = columnLeft;
        this.columnRight = columnRight;
        this.containerInfo = containerInfo;
        this.itemLayout = itemLayout;
        this.authorText = authorText;
        this.downloadProgressText = downloadProgressText;
        this.downloadButton = downloadButton;
        this.errorView = errorView;
        this.progressLabel = progressLabel;
        this.expireDateText = expireDateText;
        this.gridOptions = gridOptions;
        this.formatIcon = formatIcon;
        this.downloadedIcon = downloadedIcon;
        this.lastUseText = lastUseText;
        this.titleText = titleText;
        this.expireDateLabel = expireDateLabel;
        this.coverImage = coverImage;
        this.progressBar = progressBar;
        this.renewButton = renewButton;
        this.tvSize = tvSize;
        this.sizeText = sizeText;
    }

    /**
     * Implemented per subclass, which decides how a new model, or null, reaches the views.
     */
    public abstract void setViewModel(@Nullable BookshelfItemViewModel viewModel);

    @Nullable
    public BookshelfItemViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static BookshelfItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the library's default component, which is null when none has been registered; the
        // four-argument overload then casts it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only the default folder's layout ships, whose binding is BookshelfItemBinding4 (the data binding mapper's choice
     * for "layout/item_bookshelf_0"); it is built here directly, as the app has no generated mapper.
     */
    @NonNull
    public static BookshelfItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflated against root but not attached here, so the row's layout params are built from
        // root while attachment is left to the next step.
        View view = inflater.inflate(R.layout.item_bookshelf, root, false);
        // Attaches only when asked and when a parent exists. With root null and attachToRoot true,
        // the view stays detached and the call still returns a binding.
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        // The component is cast, so a non-null object that is not a DataBindingComponent throws
        // ClassCastException, while null passes through. Example: inflate(inflater, list, false)
        // gives a detached row whose binding is a BookshelfItemBinding4.
        return new BookshelfItemBinding4((DataBindingComponent) component, view);
    }
}
