/*
 * Handles the single result of loading an audiobook resource for a Book. Success maps the response
 * to QuaneRelInfo, saves it in the LoanStore against the book, attaches the stored loan record to
 * the book and reports the info. On error while offline, a previously saved loan record for the
 * book is loaded instead; otherwise the error message is passed on.
 */
package app.quanerel.resource;

import app.book.model.Book;
import app.quanerel.sync.LoadListener;
import app.quanerel.store.LoanRecord;
import app.quanerel.store.LoanStore;

import rx.SingleSubscriber;

import velvitro.reader.domain.bookshelf.QuaneRelInfo;
import velvitro.reader_kotlin.data.server.model.quanerel.QuaneRelResourceResponse;
import velvitro.reader.utils.network.NetworkUtils;
import velvitro.reader_kotlin.data.RecordMappers;

public class ResourceLoadSubscriber extends SingleSubscriber<QuaneRelResourceResponse> {

    private final LoadListener view;
    private final Book request;
    private LoanStore store;

    public ResourceLoadSubscriber(Book request, LoadListener view) {
        this.request = request;
        this.view = view;
        this.store = new LoanStore();
    }

    @Override
    public void onError(Throwable e) {
        // The stored record is used only when offline. Online errors are always reported, even if
        // a record exists.
        if(NetworkUtils.isOffline()) {
            LoanRecord record = store.findByBook(request);
            if (record != null) {
                request.setAudiobook(record);
                view.onLoaded(record.getInfo());
            } else {
                view.onError(e.getLocalizedMessage());

            }
        } else {
            view.onError(e.getLocalizedMessage());
        }
    }

    @Override
    public void onSuccess(QuaneRelResourceResponse resource) {
        // A null response is reported as an error rather than loaded. The info is kept with the
        // loan, for the player and for offline use.
        if (resource != null) {
            QuaneRelInfo info = RecordMappers.toQuaneRelInfo(resource);
            store.save(request, info);
            // The record is read back from the store after saving, so the Book holds the store's
            // record rather than the fresh info alone.
            request.setAudiobook(store.findByBook(request));
            view.onLoaded(info);
        } else {
            view.onError("resource not found");
        }
    }
}
