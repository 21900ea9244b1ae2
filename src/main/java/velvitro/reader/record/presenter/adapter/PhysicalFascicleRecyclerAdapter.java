/*
 * Shows one multi-line row per fascicle group: the group's name, followed by one label and value
 * line per item. The rows set no tap listener.
 */
package velvitro.reader.record.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.databinding.record.model.physical.FascicleGroup;

/**
 * One row per fascicle: its name, then its label/value lines.
 */
public class PhysicalFascicleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final PhysicalView view;
    private final List<FascicleGroup> items = new ArrayList<>();

    public PhysicalFascicleRecyclerAdapter(PhysicalView view) {
        this.view = view;
    }

    /**
     * Replaces the whole list with a copy of the groups and redraws every row.
     */
    public void setItems(List<FascicleGroup> groups) {
        items.clear();
        items.addAll(groups);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FascicleGroup group = items.get(position);
        // new StringBuilder throws on a null string, so each group needs a non-null name. For a
        // group named No. 3 with items Year 1998 and Pages 40, the row reads No. 3, then Year:
        // 1998, then Pages: 40, each on its own line.
        StringBuilder text = new StringBuilder(group.getFascicle());
        for (FascicleGroup.FascicleItem item : group.getItems()) {
            text.append('\n').append(item.getLabel()).append(": ").append(item.getValue());
        }
        ((TextView) holder.itemView).setText(text);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
