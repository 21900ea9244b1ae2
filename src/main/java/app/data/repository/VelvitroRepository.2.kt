package app.data.repository

import android.view.View
import app.data.source.Availability
import app.data.source.BookshelfDataSource
import app.data.source.DownloadManager
import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.bookshelf.LastUsed
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.RecordBookInfo
import velvitro.reader.domain.bookshelf.RecordMediaInfo
import velvitro.reader.domain.config.Configuration

class VelvitroRepository
internal constructor(
        private val remoteDataSource: LibraryApi,
        private val bookshelfApi: BookshelfDataSource,
        private val session: LocalFileDataSource,
        private val cache: DownloadManager,
        private val settings: Availability
) {

  private fun getLastListening(userId: String, isbn: String): Flow<LastUsed> = flow {
    val networkData = remoteDataSource.getLastListening(userId, isbn)
    emit(networkData)
    bookshelfApi.saveCollectionItem(networkData)
  }
          .catch {
            println("/position lastlistening error ${it.message}")
            // If nothing is stored for this isbn, the flow completes without emitting.
            val localData = bookshelfApi.getBookByIsbn(isbn)
            if (localData != null) {
              emit(localData)
            }
          }
          .flowOn(Dispatchers.IO)

  private fun buildStreamUrl(loanRecord: LoanRecord, streaming: Boolean? = false): String {
    var url = ""
    if (loanRecord.isQuaneRel) {
      url = loanRecord.quaneRelInfo?.nubePlayerUrl ?: ""
    } else {
      url = loanRecord.downloadUrl
    }
    // Only an explicit true adds the streaming format; null and false do not. Example: an ACSM
    // loan with an MP3 format gives "<downloadUrl>&format=EBOOK_STREAMING&format=MP3".
    if (loanRecord.isAcsm || streaming == true) url = url + "&format=EBOOK_STREAMING"
    // MP4 is checked first, so a format containing both "MP4" and "MP3" gets only "&format=MP4".
    if (loanRecord.format.contains("MP4")) {
      url = url + "&format=MP4"
    } else if (loanRecord.format.contains("MP3")) {
      url = url + "&format=MP3"
    }
    return url
  }

  /**
   * Fetches the record's book info from the network API, saves it locally and emits it. If the
   * network call fails, it emits the copy stored in the local bookshelf storage, if there is one.
   */
  private fun getRecordBookInfo(bookId: String, recordId: String): Flow<RecordBookInfo> = flow {
    val networkData = remoteDataSource.getRecordInfo(bookId)
    // The record id is set before saving so that the fallback below can find the stored copy by
    // recordId.
    networkData.setRecordId(recordId)
    bookshelfApi.saveProgress(networkData)
    emit(networkData)
  }
          .catch {
            val localData = bookshelfApi.getRecordInfo(recordId)
            if (localData != null) {
              emit(localData)
            }
          }
          .flowOn(Dispatchers.IO)

  /**
   * Fetches the record's media information from the network API, saves it locally and emits it.
   * If the network call fails, it emits the list stored in the local bookshelf storage.
   */
  private fun getRecordMediaInfo(
          bookId: String,
          recordId: String,
          format: String
  ): Flow<List<RecordMediaInfo>> = flow {
    var formatValue: String? = format
    // An empty format is sent as null rather than as an empty string.
    if (formatValue.isNullOrEmpty()) formatValue = null

    val networkMediaInfo = remoteDataSource.getRecordMediaInfo(bookId, recordId, formatValue)
    bookshelfApi.saveAnnotations(networkMediaInfo)
    emit(networkMediaInfo)
  }
          .catch {
            // The fallback is looked up by bookId, not recordId.
            var mediaInfoLocal = bookshelfApi.getAnnotations(bookId)
            emit(mediaInfoLocal)
          }
          .flowOn(Dispatchers.IO)

  private fun isPlayable(configuration: Configuration): Boolean {
    val appIntroPageConf = configuration.appIntroPageConf
    // Always false when appIntroPageConf is null.
    return appIntroPageConf != null && hasMissingFields(appIntroPageConf)
  }

  private fun toSafeKey(key: String, sufix: String): String {
    // Example: key "my book.v2" with sufix "_a" gives "my_book_v2_a".
    return (key + sufix).replace(" ", "_").replace(".", "_")
  }

  private fun getDownloadFlag(configuration: Configuration): Int {
    // Hidden when downloads are enabled but the URL is null or empty.
    return if (configuration.isDownloadEnabled && !configuration.downloadUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
  }

  private fun getFileFlag(configuration: Configuration): Int {
    // Visible only with at least one file in fileInfo.
    return if (configuration.fileInfo != null &&
                    configuration.isFileEnabled &&
                    (configuration.fileInfo?.files.isNullOrEmpty() == false)
    )
            View.VISIBLE
    else View.GONE
  }
}
