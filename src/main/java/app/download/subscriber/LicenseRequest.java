/*
 * Turns a licence response into text for a ResultCallback. Each body is read into a string and
 * passed on; failures from the stream and from reading the body both reach onError, prefixed with
 * the book's id.
 */
package app.download.subscriber;

import app.download.ResultCallback;
import app.download.model.Book;

import java.io.IOException;

import okhttp3.ResponseBody;
import rx.Subscriber;

/**
 * Passes a book's licence document, or the reason it was refused, to the callback.
 */
public class LicenseRequest extends Subscriber<ResponseBody> {

    private final Book book;
    private final ResultCallback callback;

    public LicenseRequest(Book book, ResultCallback callback) {
        this.book = book;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(book.getId() + ": " + e.getLocalizedMessage());
    }

    @Override
    public void onNext(ResponseBody response) {
        // Reading the body can throw IOException, so it is routed through onError and the callback
        // gets the same book-id-prefixed message.
        try {
            callback.onSuccess(response.string());
        } catch (IOException e) {
            onError(e);
        }
    }
}
