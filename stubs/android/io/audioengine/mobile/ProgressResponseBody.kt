// Stand-in for the audiobook SDK's ProgressResponseBody (io.audioengine.mobile, not served by any
// registry): a response body that reports each read of a chapter file to a ProgressListener; done
// is reported once the body is read to its end.
package io.audioengine.mobile

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

class ProgressResponseBody(private val body: ResponseBody, private val listener: ProgressListener,
                           private val download: Download, private val chapter: Chapter) : ResponseBody() {

    private val source: BufferedSource by lazy {
        object : ForwardingSource(body.source()) {
            var totalBytesRead = 0L
            var done = false

            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                if (read != -1L) {
                    totalBytesRead += read
                    listener.update(download, chapter, totalBytesRead, contentLength(), false)
                } else if (!done) {
                    done = true
                    listener.update(download, chapter, totalBytesRead, contentLength(), true)
                }
                return read
            }
        }.buffer()
    }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = source
}
