/*
 * Stores the views of a list's cover tile as fields set by a concrete subclass: four cover images,
 * their container, the title text and the book icon. The class does not look views up or write to
 * them; both happen in the subclass.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import velvitro.reader.utils.widgets.ThumbnailImageView;

/**
 * Base of a list's cover binding (layout item_list_adapter: the list's covers stacked, its title and a book
 * icon); BookCoverBinding binds it.
 */
public abstract class ThumbnailBindingBase extends ViewDataBinding {

    @NonNull
    public final ThumbnailImageView baseCover;
    @NonNull
    public final ConstraintLayout coverContainer;
    @NonNull
    public final AppCompatImageView iconBook;
    @NonNull
    public final ThumbnailImageView imgCover1;
    @NonNull
    public final ThumbnailImageView imgCover2;
    @NonNull
    public final ThumbnailImageView imgCover3;
    @NonNull
    public final AppCompatTextView txtTitle;

    /**
     * baseCover and imgCover1 to imgCover3 share one type, so swapping these arguments in a
     * subclass still compiles but puts covers in the wrong views.
     */
    protected ThumbnailBindingBase(Object bindingComponent, View root, int localFieldCount,
            ThumbnailImageView baseCover, ConstraintLayout coverContainer, AppCompatImageView iconBook,
            ThumbnailImageView imgCover1, ThumbnailImageView imgCover2, ThumbnailImageView imgCover3,
            AppCompatTextView txtTitle) {
        super(bindingComponent, root, localFieldCount);
        this.baseCover = baseCover;
        this.coverContainer = coverContainer;
        this.iconBook = iconBook;
        this.imgCover1 = imgCover1;
        this.imgCover2 = imgCover2;
        this.imgCover3 = imgCover3;
        this.txtTitle = txtTitle;
    }
}
