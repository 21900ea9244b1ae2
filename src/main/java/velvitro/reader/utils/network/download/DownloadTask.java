package velvitro.reader.utils.network.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.download.model.DownloadState;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Downloads one URL into one file on an io thread. configure starts from an empty file;
 * configureResume continues the file from its current length with a Range request, using the
 * URL stored in the download record. Progress goes to the adapter; the written file, or the
 * error, goes to the result subscriber on the main thread. The download record, when given,
 * takes the URL and the full size of the file.
 */
public class DownloadTask {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final DownloadCallbackAdapter callback;

    private DownloadState info;
    private String url;
    private File outputFile;
    private boolean resume;
    private Subscriber<File> result;

    private volatile Call call;
    private Subscription subscription;

    public DownloadTask(DownloadCallbackAdapter callback) {
        this.callback = callback;
    }

    public void configure(DownloadState info, String url, File outputFile, Subscriber<File> result) {
        this.info = info;
        this.url = url;
        this.outputFile = outputFile;
        this.result = result;
        this.resume = false;
        if (info != null) {
            info.setUrl(url);
        }
    }

    public void configureResume(DownloadState info, File outputFile, Subscriber<File> result) {
        this.info = info;
        this.url = (info != null) ? info.getUrl() : "";
        this.outputFile = outputFile;
        this.result = result;
        this.resume = true;
    }

    public void start() {
        subscription = Observable.fromCallable(this::download)
                                 .subscribeOn(Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(result);
    }

    public boolean isActive() {
        return subscription != null && !subscription.isUnsubscribed();
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private File download() throws IOException {
        long offset = (resume && outputFile.exists()) ? outputFile.length() : 0L;

        Request.Builder request = new Request.Builder().url(url);
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }

        call = CLIENT.newCall(request.build());
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // A server that ignores the Range header sends the whole file again.
            boolean append = offset > 0 && response.code() == 206;
            long written = append ? offset : 0L;
            long length = response.body().contentLength();
            long total = (length >= 0) ? written + length : 0L;
            if (info != null) {
                info.setFileSize(total);
            }

            File parent = outputFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }

            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(outputFile, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    callback.onProgress(new DownloadProgress(written, total));
                }
            }
        }

        return outputFile;
    }
}
