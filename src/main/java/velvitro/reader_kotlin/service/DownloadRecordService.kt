package velvitro.reader_kotlin.service

import java.io.InputStream
import kotlin.jvm.internal.Ref
import kotlin.math.max
import velvitro.reader.domain.bookshelf.DownloadStatus
import velvitro.reader.utils.AppUtils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DownloadRecordService(
) {
    /**
     * Handles one download's response; size is a shared box so the writer thread sees the expected
     * byte count set here.
     */
    class DownloadCallback(
        private val downloadRecord: DownloadRecord, private val size: Ref.LongRef,
        private val service: DownloadRecordService, private val listenerQueueDownload: () -> Unit
    ) : Callback<ResponseBody> {


        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            // finishDownload runs on every failure, cancellation included.
            service.finishDownload(downloadRecord.fullRecordId, listenerQueueDownload)
            // A cancelled call fails with the message "Canceled", which is not reported as an
            // error.
            if (t.localizedMessage != "Canceled") service.handleError(
                downloadRecord.fullRecordId, t.localizedMessage,
                t, listenerQueueDownload, downloadRecord.state
            )
        }

        override fun onResponse(
            call: Call<ResponseBody>,
            response: Response<ResponseBody>
        ) {
            if (response.isSuccessful) {
                // On 200 the expected size is the larger of the reported length and the record's
                // size, e.g. -1 (unknown) against 5,000,000 gives 5,000,000. Other 2xx codes check
                // space for the body length only.
                val isOk = if (response.code() == 200) {
                    downloadRecord.state(DownloadStatus.Downloading(response.body()!!.contentLength()))
                    size.element = max(
                        response.body()!!.contentLength(),
                        downloadRecord.totalResourceSize
                    )
                    AppUtils.hasEnoughSpace(size.element)
                } else {
                    downloadRecord.state(DownloadStatus.Loading)
                    AppUtils.hasEnoughSpace(response.body()!!.contentLength())
                }
                if (!isOk) {
                    service.notifyNotEnoughSpace(downloadRecord.fullRecordId, downloadRecord.state)
                } else {


                    val stream = response.body()?.byteStream()
                    // Writing runs on its own thread so the blocking file copy stays off the
                    // callback thread.
                    if (!call.isCanceled && stream != null) {
                        Thread {
                            downloadStream(
                                service, downloadRecord, stream, size,
                                listenerQueueDownload
                            )
                        }.start()
                    }
                }
            } else {
                // Non-2xx responses are reported with no throwable.
                service.handleError(
                    downloadRecord.fullRecordId,
                    response.errorBody().toString(), null,
                    listenerQueueDownload, downloadRecord.state
                )
            }
        }

        companion object {
            private fun downloadStream(
                service: DownloadRecordService,
                downloadRecord: DownloadRecord,
                stream: InputStream,
                size: Ref.LongRef,
                listenerQueueDownload: () -> Unit
            ) {
                // Only a successful write is checked for completeness; a false result ends
                // handling here.
                if (service.writeToFile(
                        downloadRecord.fullRecordId, stream, downloadRecord.file,
                        size.element, listenerQueueDownload, downloadRecord.state
                    )
                ) {
                    val byte = service.downloadedBytes[downloadRecord.fullRecordId] ?: 0L
                    // Fewer bytes written than expected: the download is incomplete
                    if (byte < size.element && size.element.toInt() != 0) {
                        // An expected size of zero skips this check, so any byte count counts as
                        // complete.
                        downloadRecord.state(DownloadStatus.Error)
                        listenerQueueDownload()
                        service.activeDownloads = service.activeDownloads - 1
                    } else {
                        // Done goes to the service state and the record's callback before
                        // finishDownload runs the queue listener.
                        service.updateState(
                            DownloadState.Done(
                                downloadRecord.fullRecordId,
                                downloadRecord.checkoutId
                            )
                        )
                        downloadRecord.state(DownloadStatus.Done)
                        service.finishDownload(downloadRecord.fullRecordId, listenerQueueDownload)
                    }
                }
            }
        }
    }
}
