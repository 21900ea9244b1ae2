package velvitro.reader.utils;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The list animator of the legacy screens: the default animations, a little shorter.
 */
public class RecyclerItemAnimator extends DefaultItemAnimator {

    public RecyclerItemAnimator() {
        setAddDuration(200);
        setRemoveDuration(200);
    }
}
