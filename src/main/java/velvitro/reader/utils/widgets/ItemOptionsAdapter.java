/*
 * Lists text labels in the item_option layout and places an icon from a parallel list on the start
 * side of each label.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import es.velvitro.digitalbaseltd.R;

/**
 * The options of an item menu: each label with the icon at the same index before it.
 */
public class ItemOptionsAdapter extends ArrayAdapter<String> {

    private final List<Integer> icons;

    /**
     * icons needs at least as many entries as labels, because getView reads icons at each label's
     * position.
     */
    public ItemOptionsAdapter(Context context, List<String> labels, List<Integer> icons) {
        super(context, R.layout.item_option, R.id.item_option_label, labels);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // An icon id of 0 shows no icon.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(icons.get(position), 0, 0, 0);
        return view;
    }
}
