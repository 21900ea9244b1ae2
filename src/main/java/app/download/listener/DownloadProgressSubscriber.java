/*
 * Forwards download progress for one book to a DownloadListener, passing on only values that rise
 * and stay at or below 100. The Book model is looked up once, in the constructor, from a
 * DownloadManager by the book id as a string.
 */
package app.download.listener;

import app.download.DownloadManager;
import app.download.model.Book;
import app.quanerel.sync.DownloadListener;

import rx.Observer;

import velvitro.reader.domain.bookshelf.QuaneRelInfo;

public class DownloadProgressSubscriber implements Observer<Integer> {
    private DownloadListener view;
    private Book download;
    private int lastProgress;

    public DownloadProgressSubscriber(final QuaneRelInfo book, DownloadListener view) {
        this.download = new DownloadManager().getBook(String.valueOf(book.getId()));
        this.view = view;
        // Starting below zero lets a first value of 0 through.
        lastProgress = -1;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.getMessage();

    }

    @Override
    public void onNext(Integer progress) {
        // For example, the sequence 10, 10, 8, 12, 101 forwards only 10 and 12: the repeat, the
        // drop and the value over 100 are ignored.
        if ((lastProgress != progress) && progress > lastProgress && progress <= 100) {
            lastProgress = progress;
            String s = "onNext " + download.getName() + " -- > " + progress;
            view.onProgress(download, progress);
        }
    }
}
