/*
 * An AppCompatImageView that adds no behaviour: its three constructors forward to the matching
 * superclass ones, so it can be created in code or inflated from XML, which calls the
 * context-and-attributes constructor.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of a record's cover.
 */
public class ThumbnailImageView extends AppCompatImageView {

    public ThumbnailImageView(@NonNull Context context) {
        super(context);
    }

    public ThumbnailImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbnailImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
