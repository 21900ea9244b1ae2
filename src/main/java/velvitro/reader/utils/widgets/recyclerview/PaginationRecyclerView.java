package velvitro.reader.utils.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks for its next page: when the last row comes into view, an adapter that is an
 * {@link ItemMoveListener} gets onItemMove(last visible position, total items).
 */
public class PaginationRecyclerView extends RecyclerView {

    public static final int PAGE_SIZE = 20;
    public static final int DEFAULT_PAGE_SIZE = 20;
    public static final int SEARCH_PAGE_SIZE = 20;
    public static final int LIMIT_ITEMS_PER_PAGE = 20;

    public interface ItemMoveListener {
        void onItemMove(int pos1, int pos2);
    }

    private int totalItems = -1;

    public PaginationRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PaginationRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaginationRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkEnd();
            }
        });
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    private void checkEnd() {
        Adapter<?> adapter = getAdapter();
        if (!(adapter instanceof ItemMoveListener) || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int total = adapter.getItemCount();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Asks once per list length: a page that adds rows makes the end reachable again.
        if (total > 0 && last == total - 1 && total != totalItems) {
            totalItems = total;
            ((ItemMoveListener) adapter).onItemMove(last, total);
        }
    }
}
