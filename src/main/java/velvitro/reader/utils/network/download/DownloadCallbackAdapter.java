package velvitro.reader.utils.network.download;

import android.os.Handler;
import android.os.Looper;

import app.download.FileDownloadListener;

/**
 * Hands the byte progress a DownloadTask reads on its worker thread to a FileDownloadListener on
 * the main thread.
 */
public class DownloadCallbackAdapter {

    private final FileDownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadCallbackAdapter(FileDownloadListener listener) {
        this.listener = listener;
    }

    public void onProgress(final DownloadProgress progress) {
        mainHandler.post(() -> listener.onProgress(progress));
    }
}
