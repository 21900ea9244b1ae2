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
        // Arguments are positional and must follow the Book constructor's parameter order. A null
        // holdItem throws here.
        Book book = new Book(
                holdItem.getRecordId(),
                holdItem.getTitle(),
                holdItem.getAuthors(),
                holdItem.getCover(),
                holdItem.getFormats(),
                holdItem.getLanguage(),
                holdItem.getPublicationDate(),
                holdItem.getLibraryId(),
                holdItem.isFavorite(),
                holdItem.getFavoriteId(),
                holdItem.isReadLater(),
                holdItem.getReadLaterId(),
                holdItem.getPhysicalFormat(),
                holdItem.isEbook(),
                holdItem.isLocked()
        );

        // The local book row is updated before the view is notified, so the view reads the new
        // hold state.
        App.getInstance().getBookDao().update(book);

        view.onRequestSuccess(RequestType.CANCEL_HOLD);
    }
}
