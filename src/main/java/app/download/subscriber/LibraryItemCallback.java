/*
 * Relays a library item request to a LibraryCallback: each emitted item goes to onLibraryItem, and
 * a failure goes to onError as its localized message.
 */
package app.download.subscriber;

import app.download.LibraryCallback;

import rx.Subscriber;
import velvitro.reader.library.model.network.dto.LibraryItem;

/**
 * Passes the library item, or the error message, to the callback.
 */
public class LibraryItemCallback extends Subscriber<LibraryItem> {

    private final LibraryCallback callback;

    public LibraryItemCallback(LibraryCallback callback) {
        this.callback = callback;
    }

    /**
     * Completion reports nothing, so a stream that ends without emitting an item leaves the
     * callback uncalled.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(LibraryItem libraryItem) {
        callback.onLibraryItem(libraryItem);
    }
}
