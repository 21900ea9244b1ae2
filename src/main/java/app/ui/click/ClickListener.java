/*
 * Binds a fixed list position to a click, forwarding that position and the clicked view to the
 * callback.
 */
package app.ui.click;

import android.view.View;

public final class ClickListener implements View.OnClickListener {

    final ClickCallback callback;
    /**
     * Fixed at construction; it does not follow the item if the item later moves.
     */
    final int           position;

    public ClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface ClickCallback {

        void onItemClick(int position, View view);

    }

}
