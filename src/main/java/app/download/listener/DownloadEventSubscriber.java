/*
 * Receives audio engine download events for one book as an Rx observer and turns them into
 * DownloadListener calls. Error events reset the stored download status for the book's checkout
 * and pass the view a readable message. Among non-error events, only code 40001 reports the book
 * to the view as downloaded.
 */
package app.download.listener;

import io.audioengine.mobile.DownloadEvent;

import app.download.model.LocalStorage;
import app.quanerel.sync.DownloadListener;

import java.util.Objects;

import rx.Observer;

import velvitro.reader.domain.bookshelf.QuaneRelInfo;
import velvitro.reader.utils.AppPreferences;

public class DownloadEventSubscriber implements Observer<DownloadEvent> {

    private final DownloadListener view;
    private QuaneRelInfo book;
    public DownloadEventSubscriber(QuaneRelInfo book, DownloadListener view) {
        this.book = book;
        this.view = view;
        new LocalStorage();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(final Throwable e) {
        view.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(final DownloadEvent event) {
        if (event.isError()) {
            // The status for this checkout is reset before the view hears of the error, so the
            // stored status already reflects the failure when the view reacts.
            AppPreferences.getInstance().setDownloadStatus(book.getCheckout().getId(), "");

            view.onError(getErrorMessage(event));
        } else {
            // Objects.equals compares the boxed code by value. Any other non-error code is read in
            // the else branch and has no further effect.
            if (Objects.equals(event.getCode(), 40001)) {
                view.onDownloaded(book);
            } else {
                event.getCode().intValue();
            }
        }
    }

    /**
     * Each known code has its own message, except that 31050 and 41021 share the network message.
     * Any unlisted code gives an empty string, and onNext passes that to the view as is.
     */
    private String getErrorMessage(final DownloadEvent event) {
        if (event.getCode().equals(31052)) {
            return "Permission denied. Please check username and password.";
        } else if (event.getCode().equals(31053)) {
            return "You do not have access to this book.";
        } else if (event.getCode().equals(31010)) {
            return "Unable to find requested book.";
        } else if (event.getCode().equals(31011)) {
            return "Invalid chapter requested.";
        } else if (event.getCode().equals(31050) || event.getCode().equals(41021)) {
            return "A network error has occurred. Please check you connection and try again.";
        }
        return "";
    }
}
