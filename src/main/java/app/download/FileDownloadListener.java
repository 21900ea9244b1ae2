/*
 * Progress, completion and error callbacks that DownloadManager drives for each single-file
 * download.
 */
package app.download;

import velvitro.reader.utils.network.download.DownloadProgress;

public interface FileDownloadListener {

    void onProgress(DownloadProgress progress);

    void onComplete(String filePath);

    void onError(String message);
}
