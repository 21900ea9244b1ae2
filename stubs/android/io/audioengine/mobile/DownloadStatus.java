// Stand-in for the audiobook SDK's DownloadStatus (io.audioengine.mobile, not served by any registry).
package io.audioengine.mobile;

public enum DownloadStatus {
    NOT_DOWNLOADED, QUEUED, DOWNLOADING, DOWNLOADED
}
