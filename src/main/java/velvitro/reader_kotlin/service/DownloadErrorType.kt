/*
 * Cause carried by a DownloadState.Error: failed connection, or failed storage (write or free
 * space).
 */
package velvitro.reader_kotlin.service

sealed class DownloadErrorType {
    object ConnectionError : DownloadErrorType()
    object StorageError : DownloadErrorType()
}
