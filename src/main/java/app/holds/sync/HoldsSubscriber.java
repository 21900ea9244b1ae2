package app.holds.sync;

import java.util.ArrayList;
import java.util.List;

import rx.SingleSubscriber;

import app.holds.HoldsListener;
import velvitro.reader.base.view.App;
import velvitro.reader.holds.model.network.response.HoldItem;
import velvitro.reader_kotlin.data.dao.BookDao;
import velvitro.reader_kotlin.data.database.entity.Book;

/**
 * Turns each page of holds into books, writes them to the book table and passes them to the
 * listener.
 */
public class HoldsSubscriber extends SingleSubscriber<List<HoldItem>> {

    private final BookDao      database;
    private final HoldsListener listener;

    private boolean firstLoad;

    public HoldsSubscriber(HoldsListener listener, boolean firstLoad) {
        this.listener = listener;
        this.database = App.getDatabase().getBookDao();
        this.firstLoad = firstLoad;
    }

    /**
     * The listener gets the throwable's localized message, which can be null.
     */
    @Override
    public void onError(Throwable throwable) {
        listener.onError(throwable.getLocalizedMessage());
    }

    @Override
    public void onSuccess(List<HoldItem> holdItems) {

        // Clears the book table only for the first page (offset 0). Later pages then add to the
        // table instead of replacing it.
        if (this.firstLoad) {
            database.clear();
            this.firstLoad = false;
        }

        List<Book> downloads = new ArrayList<>();
        // A null list still reaches the listener, as an empty list.
        if (holdItems != null) {

            for (HoldItem item : holdItems) {

                // In the Holds table's column order; a hold is available once the patron was notified.
                Book book = new Book(item.getId(), item.getRecordId(), item.getNotifiedTime() > 0,
                                     item.getStartTime(), item.getNotifiedTime(), item.getAvailableUntil(),
                                     item.getStatus(), "", item.getTitle(), item.getAuthor(),
                                     item.getCoverUrl(), item.getFormat(), item.getResourceType(), "", "");

                database.update(book);
                downloads.add(book);
            }
        }

        listener.onHoldsLoaded(downloads);
    }
}
