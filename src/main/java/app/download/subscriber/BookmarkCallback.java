package app.download.subscriber;

import java.util.List;

import app.core.bookmark.model.request.BookmarkRequest;
import rx.Subscriber;
import velvitro.reader.base.view.App;
import velvitro.reader.utils.data.AppLogger;

/**
 * End of a bookmark upload (post = true) or removal batch: once the server has taken the whole batch, the rows stop
 * being pending (an uploaded row loses its add flag, a removed one is dropped); on a failure they stay flagged and
 * the next sync sends them again.
 */
public class BookmarkCallback extends Subscriber<Object> {

    private final boolean post;
    private final List<BookmarkRequest> requests;

    public BookmarkCallback(boolean post, List<BookmarkRequest> requests) {
        this.post = post;
        this.requests = requests;
    }

    @Override
    public void onCompleted() {
        for (BookmarkRequest request : requests) {
            if (post) {
                request.setPendingAdd(false);
                App.getDatabase().bookmarkDao().save(request);
            } else {
                App.getDatabase().bookmarkDao().delete(request);
            }
        }
        AppLogger.log("BookmarkCallback", post ? "bookmarks posted" : "bookmarks deleted");
    }

    @Override
    public void onError(Throwable e) {
        AppLogger.logException(e);
    }

    @Override
    public void onNext(Object response) {
    }
}
