package app.download.subscriber;

import app.download.FileDownloadListener;

import java.io.File;

import rx.Subscriber;

/**
 * Result of one file download: completion reports the file's path, an error its message.
 */
public class BookmarkStore extends Subscriber<File> {

    private final String filePath;
    private final FileDownloadListener listener;

    public BookmarkStore(String filePath, FileDownloadListener listener) {
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void onCompleted() {
        listener.onComplete(filePath);
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(File file) {
    }
}
