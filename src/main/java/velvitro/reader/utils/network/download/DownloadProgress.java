package velvitro.reader.utils.network.download;

/**
 * Progress of one file download: bytes written so far, the file's total size (0 = unknown) and a
 * percentage, which callers may replace with one of their own (e.g. of a whole book).
 */
public class DownloadProgress {

    private final long downloadedBytes;
    private final long totalBytes;
    private int progress;

    public DownloadProgress(long downloadedBytes, long totalBytes) {
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.progress = (totalBytes > 0) ? (int) (downloadedBytes * 100L / totalBytes) : 0;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
