/*
 * Handles the answer to a hold-cancel request. On success it rebuilds the hold as a Book row,
 * writes it over the stored one through the book DAO, and then tells the view. On failure it
 * passes the error's localized message to the view, tagged CANCEL_HOLD.
 */
package app.library.callbacks;

import app.library.record.detail.ReaderView;
import app.library.record.detail.RequestType;

import network.ResponseCallback;
import velvitro.reader.base.view.App;
import velvitro.reader.holds.model.network.response.HoldItem;
import velvitro.reader_kotlin.data.database.entity.Book;

public class CancelHoldCallback extends ResponseCallback<HoldItem> {

    private final ReaderView view;

    public CancelHoldCallback(ReaderView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable e) {
        view.onRequestError(e.getLocalizedMessage(), RequestType.CANCEL_HOLD);
    }

    @Override
    public void onSuccess(HoldItem holdItem) {
        // In the Holds table's column order, as HoldsSubscriber stores a hold; the answer carries the hold's
        // cancelled status. A null holdItem throws here.
        Book book = new Book(holdItem.getId(), holdItem.getRecordId(), holdItem.getNotifiedTime() > 0,
                             holdItem.getStartTime(), holdItem.getNotifiedTime(), holdItem.getAvailableUntil(),
                             holdItem.getStatus(), "", holdItem.getTitle(), holdItem.getAuthor(),
                             holdItem.getCoverUrl(), holdItem.getFormat(), holdItem.getResourceType(), "", "");

        // This runs before the view is told of success, so anything the view reloads from the
        // database already shows the cancelled status.
        App.getDatabase().getBookDao().update(book);

        view.onRequestSuccess(RequestType.CANCEL_HOLD);
    }
}
