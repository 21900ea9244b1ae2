// Stand-in for the audiobook SDK's ProgressListener (io.audioengine.mobile, not served by any
// registry): told how far a chapter body has been read.
package io.audioengine.mobile

interface ProgressListener {
    fun update(download: Download, chapter: Chapter, bytesRead: Long, contentLength: Long, done: Boolean)
}
