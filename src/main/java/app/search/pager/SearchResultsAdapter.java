/*
 * Shows the records a search found in two-line rows, with the title above the author, and hands
 * the tapped record to the click consumer. The adapter keeps the list reference it was given, so
 * changes to that list appear only after the owner notifies the adapter.
 */
package app.search.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feature.screens.records.model.ItemRecord;

/**
 * The titles a search found, title over author, for the results page of the search pager; a tap on a row hands its
 * title to the listener.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.ResultHolder> {

    private final List<ItemRecord> records;
    private final Consumer<ItemRecord> onRecordClick;

    public SearchResultsAdapter(List<ItemRecord> records, Consumer<ItemRecord> onRecordClick) {
        this.records = records;
        this.onRecordClick = onRecordClick;
    }

    @NonNull
    @Override
    public ResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultHolder holder, int position) {
        ItemRecord record = records.get(position);
        holder.title.setText(record.getTitle());
        holder.author.setText(record.getAuthor());
        // The record is captured on each bind, so a recycled row reports the record it currently
        // shows.
        holder.itemView.setOnClickListener(v -> onRecordClick.accept(record));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return records == null ? 0 : records.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView author;

        ResultHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            author = view.findViewById(android.R.id.text2);
        }
    }
}
