package velvitro.reader.utils.network.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * A response body that reports each read to its listener (when it has one); a response without a
 * body reads as empty.
 */
class ProgressResponseBody(private val body: ResponseBody?, private val listener: ProgressListener?) : ResponseBody() {

    private val source: BufferedSource by lazy {
        object : ForwardingSource(body?.source() ?: Buffer()) {
            var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                if (read != -1L) totalBytesRead += read
                listener?.update(totalBytesRead, contentLength(), read == -1L)
                return read
            }
        }.buffer()
    }

    override fun contentType(): MediaType? = body?.contentType()

    override fun contentLength(): Long = body?.contentLength() ?: 0L

    override fun source(): BufferedSource = source
}
