/*
 * ButterKnife binding for ContainerReaderFragment. It looks up each required view by id and stores
 * it in the matching fragment field, and wires the container frame's long click to the fragment's
 * onLongClick. It also reads one boolean, three pixel dimensions and two strings from resources.
 * Everything is assigned in the constructor, so the fields are set as soon as the binding is
 * created with the inflated root.
 */
package velvitro.reader.reader.containerReader.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.reader.navigationBar.view.NavigationBarView;
import velvitro.reader.reader.readerTts.view.ReaderTTSItemView;
import velvitro.reader.reader.selectedText.view.widget.WidgetSelectedTextView;
import velvitro.reader.utils.widgets.ImageViewLoading;

public class ContainerReaderFragment_ViewBinding implements Unbinder {

    public ContainerReaderFragment_ViewBinding(final ContainerReaderFragment target, View source) {
        // The description strings name the field in the error raised when the layout lacks the id
        // or the view has another type.
        target.mNavigationBarView = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'mNavigationBarView'", NavigationBarView.class);
        target.mWidgetSelectedText = Utils.findRequiredViewAsType(source, R.id.widget_selected_word, "field 'mWidgetSelectedText'", WidgetSelectedTextView.class);
        target.mImageViewLoading = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'mImageViewLoading'", ImageViewLoading.class);
        // One lookup serves both the field and the listener, which is why its description names
        // both.
        View view = Utils.findRequiredView(source, R.id.container_reader_item, "field 'mContainerFrameLayout' and method 'onLongClick'");
        target.mContainerFrameLayout = Utils.castView(view, R.id.container_reader_item, "field 'mContainerFrameLayout'", FrameLayout.class);
        // Returning the fragment's result lets it decide whether the long click is consumed; true
        // stops further handling.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });

        target.mReadiumBookmark = Utils.findRequiredViewAsType(source, R.id.readium_bookmark, "field 'mReadiumBookmark'", AppCompatImageView.class);
        target.mContainerReaderPageInfo = Utils.findRequiredViewAsType(source, R.id.container_reader_page_info, "field 'mContainerReaderPageInfo'", TextView.class);
        target.mContainerReaderPageProgress = Utils.findRequiredViewAsType(source, R.id.container_reader_page_progress, "field 'mContainerReaderPageProgress'", TextView.class);
        target.mMotionToggle = Utils.findRequiredViewAsType(source, R.id.motion_container_reader, "field 'mMotionToggle'", MotionLayout.class);
        target.mReaderTTSItemView = Utils.findRequiredViewAsType(source, R.id.reader_tts_item, "field 'mReaderTTSItemView'", ReaderTTSItemView.class);
        target.viewDivider = Utils.findRequiredView(source, R.id.viewDivider, "field 'viewDivider'");
        target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
        target.container_reader_loading_view = Utils.findRequiredViewAsType(source, R.id.container_reader_loading_view, "field 'container_reader_loading_view'", ConstraintLayout.class);
        target.clProgressInfo = Utils.findRequiredViewAsType(source, R.id.clProgressInfo, "field 'clProgressInfo'", ConstraintLayout.class);
        // Resources come from the root view's context, so the values follow that context's
        // configuration.
        Resources resources = source.getContext().getResources();
        target.showWidgetText = resources.getBoolean(R.bool.showWidgetText);
        // getDimensionPixelSize converts each dimension to whole pixels, rounding, and gives at
        // least one pixel for any non-zero size.
        target.navigationHeight = resources.getDimensionPixelSize(R.dimen.dimen_navigation_bar_reader_height);
        target.bookmarkTranslationHide = resources.getDimensionPixelSize(R.dimen.dimen_readium_bookmark_image_translation_hide);
        target.bookmarkTranslationShow = resources.getDimensionPixelSize(R.dimen.dimen_readium_bookmark_image_translation_show);
        // Both progress label strings are loaded here; the fragment decides which one it uses.
        target.mEpubProgressLabel = resources.getString(R.string.STRING_READER_LABEL_COUNT_PROGRESS);
        target.mPdfProgressLabel = resources.getString(R.string.STRING_READER_LABEL_LEFT_PROGRESS);
    }

    /**
     * Unbinding clears no fields and removes no listener.
     */
    @Override
    public void unbind() {
    }
}
