package velvitro.reader.utils.network.download

/**
 * Told how far a downloaded body has been read; done once it is read to its end.
 */
interface ProgressListener {
    fun update(bytesRead: Long, contentLength: Long, done: Boolean)
}
