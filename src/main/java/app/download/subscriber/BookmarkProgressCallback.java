package app.download.subscriber;

import app.download.ItemsCallback;
import app.download.model.Bookmark;
import app.download.model.LocalStorage;

import java.util.List;

import rx.Subscriber;
import velvitro.reader.library.model.network.dto.LibraryRequest;

/**
 * Takes the server's bookmarks of a book: the last one becomes the stored bookmark, with its
 * server id, and the callback gets the stored book. An empty list leaves the stored bookmark.
 */
public class BookmarkProgressCallback extends Subscriber<List<LibraryRequest>> {

    private final String bookId;
    private final ItemsCallback callback;
    private final LocalStorage localStore = new LocalStorage();

    public BookmarkProgressCallback(String bookId, ItemsCallback callback) {
        this.bookId = bookId;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(List<LibraryRequest> bookmarks) {
        if (!bookmarks.isEmpty()) {
            LibraryRequest last = bookmarks.get(bookmarks.size() - 1);
            Bookmark bookmark = new Bookmark(bookId, last.getPosition());
            bookmark.setRemoteId(last.getId());
            localStore.saveBookmark(bookmark);
        }
        callback.onItems(localStore.getBook(bookId));
    }
}
