package velvitro.reader.utils.recycler.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a SelectableAdapter: it shows whether it is selected, and whether it can be.
 */
public abstract class Selectable extends RecyclerView.ViewHolder {

    public Selectable(View itemView) {
        super(itemView);
    }

    public abstract boolean isSelected();

    public abstract void select();

    public abstract void deselect();

    public abstract void showSelectable();

    public abstract void hideSelectable();
}
