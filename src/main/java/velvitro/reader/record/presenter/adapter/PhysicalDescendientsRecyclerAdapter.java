/*
 * Lists a record's descendant entries as single-line rows and reports the link of a tapped row to
 * the PhysicalView it was built with.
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

import velvitro.reader.record.model.network.response.physical.DescendientEntry;

/**
 * One row per descendant record: its title; a tapped row goes to the view with the record's link.
 */
public class PhysicalDescendientsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final PhysicalView view;
    private final List<DescendientEntry> items = new ArrayList<>();

    public PhysicalDescendientsRecyclerAdapter(PhysicalView view) {
        this.view = view;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach it; a null argument throws from addAll.
     */
    public void setItems(List<DescendientEntry> entries) {
        items.clear();
        items.addAll(entries);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The platform row layout has a TextView as its root, which is what onBindViewHolder casts
        // itemView to.
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DescendientEntry entry = items.get(position);
        ((TextView) holder.itemView).setText(entry.getTitle());
        // The listener is replaced on each bind, so a recycled row reports its current entry's
        // link, through onLinkTapped rather than onLinkSelected.
        holder.itemView.setOnClickListener(v -> view.onLinkTapped(entry.getLink()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
