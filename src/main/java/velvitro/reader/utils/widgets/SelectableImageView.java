package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * An image the lists bind either to a drawable resource or to an image URL.
 */
public class SelectableImageView extends AppCompatImageView {

    public SelectableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectableImageResource(int resource) {
        setImageResource(resource);
    }

    public void setSelectableImage(String url) {
        Glide.with(this).load(url).into(this);
    }
}
