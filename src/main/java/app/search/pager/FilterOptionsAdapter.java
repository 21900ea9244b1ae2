/*
 * Lists the options of one search filter as "name (count)" rows, marks the row whose id matches
 * the selected option, and passes a tapped option to the request listener. getItemCount alone sets
 * the row count, capped at five until setShowAll(true) lifts the cap, so binding only reads
 * positions below that cap.
 */
package app.search.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.search.model.FilterOption;
import app.search.model.SearchFilter;

/**
 * The options of one search filter, "name (count)" per row; the selected option is marked and a
 * tap asks the listener for a search with that option. Without showAll only the first options show.
 */
public class FilterOptionsAdapter extends RecyclerView.Adapter<FilterOptionsAdapter.OptionHolder> {

    /**
     * Rows shown while showAll is false; a filter with 8 options shows 5 until the list is
     * expanded.
     */
    private static final int SHORT_LIST_SIZE = 5;

    private final SearchFilter filter;
    private final FilterOption selected;
    private final SearchFilterListener.SearchRequestListener listener;
    private boolean showAll;

    public FilterOptionsAdapter(SearchFilter filter, FilterOption selected, SearchFilterListener.SearchRequestListener listener) {
        this.filter = filter;
        this.selected = selected;
        this.listener = listener;
    }

    /**
     * Redraws every row, because the count can change either way, for example from 5 rows to 8 and
     * back.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
        final FilterOption option = filter.getOptions().get(position);
        holder.text.setText(option.getName() + " (" + option.getCount() + ")");
        // Options are compared by id rather than by object, so an option rebuilt from a new search
        // answer still shows as selected; with no selection, no row is marked.
        holder.text.setSelected(selected != null && selected.getId().equals(option.getId()));
        holder.itemView.setOnClickListener(v -> listener.onSearchRequested(option));
    }

    @Override
    public int getItemCount() {
        // A filter with no option list gives no rows, so onBindViewHolder never reads the null
        // list.
        int size = filter.getOptions() == null ? 0 : filter.getOptions().size();
        return showAll ? size : Math.min(size, SHORT_LIST_SIZE);
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView text;

        OptionHolder(View view) {
            super(view);
            text = view.findViewById(android.R.id.text1);
        }
    }
}
