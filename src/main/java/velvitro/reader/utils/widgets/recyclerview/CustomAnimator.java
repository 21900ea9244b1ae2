package velvitro.reader.utils.widgets.recyclerview;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of the paged lists: RecyclerView's default animations.
 */
public class CustomAnimator extends DefaultItemAnimator {
}
