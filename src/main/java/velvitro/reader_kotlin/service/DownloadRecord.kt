/*
 * One file transfer: its pending Retrofit call, target file, expected byte size, loan and checkout
 * ids, and the callback that hears its status.
 */
package velvitro.reader_kotlin.service

import java.io.File
import velvitro.reader.domain.bookshelf.DownloadStatus
import okhttp3.ResponseBody
import retrofit2.Call

data class DownloadRecord(
    val call: Call<ResponseBody>,
    val fullRecordId: String,
    val totalResourceSize: Long,
    val checkoutId: Int,
    val file: File,
    val state: (DownloadStatus) -> Unit) {
}
