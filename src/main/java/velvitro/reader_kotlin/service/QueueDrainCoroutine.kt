package velvitro.reader_kotlin.service

class QueueDrainCoroutine(private val service: DownloadRecordService) {

    // Starts the next queued download, if any and a queue listener is set.
    fun run() {
        // poll yields null on an empty queue, and then nothing starts.
        val element = service.downloadQueue.poll()
        if (element != null) {
            // Without a queue listener, the polled element is not started.
            if (service.queueListener != null) {
                val listen = service.queueListener!!
                service.startDownload(element, listen)
            }
        }

    }
}
