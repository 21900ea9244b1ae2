package app.download.subscriber;

import rx.Subscriber;
import velvitro.reader.utils.data.AppLogger;

/**
 * End of a bookmark upload (post = true) or removal batch: failures are logged, so the pending
 * rows stay flagged and the next sync sends them again.
 */
public class BookmarkCallback extends Subscriber<Object> {

    private final boolean post;

    public BookmarkCallback(boolean post) {
        this.post = post;
    }

    @Override
    public void onCompleted() {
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
