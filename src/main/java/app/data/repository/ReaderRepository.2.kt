package app.data.repository

import app.data.source.Availability
import app.data.source.BookshelfDataSource
import app.data.source.DownloadManager
import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.y0
import velvitro.reader.domain.bookshelf.BookshelfEntry
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.RecordMediaInfo
import velvitro.reader.domain.config.AppIntroPageConf

class ReaderRepository(
        private val remoteDataSource: LibraryApi,
        private val localDataSource: BookshelfDataSource,
        private val localFileDataSource: LocalFileDataSource,
        private val systemDataSource: DownloadManager,
        private val resourceDataSource: Availability
) {

    private suspend fun cancelDownloadQuaneRel(record: LoanRecord) {
        val info = record.quaneRelInfo ?: return
        refreshBookshelf(info.checkout.sessionId)
        systemDataSource.updateStatus(record.internalPath, info.checkout.contentId, info.checkout.token)
    }

    private fun isFileStored(filePath: String): Boolean =
            systemDataSource.isDownloaded(filePath)

    private fun registerMediaUrls(record: LoanRecord) {
        record.chapters?.forEach { part ->
            val format = if (record.isVideo) "VIDEO" else "AUDIO" + if (record.isFree) "_FREE" else "_ENCRYPTED"
            // For example, resource 42 of a free audio record appends
            // "&ocsResourceId=42&format=AUDIO_FREE".
            val url = "${record.downloadUrlForFormat}&ocsResourceId=${part.ocsResourceId}&format=$format"
            systemDataSource.updateRecord(record.internalPath, url)
        }
    }

    private fun resolveFilePaths(records: List<LoanRecord>) {
        records.forEach { item ->
            when {
                item.isEbook -> {
                    item.state = systemDataSource.getDownloadById(item.internalPath, item.duration)
                }
                item.isAudioOrVideo -> {
                    // QuaneRel files are looked up by content id, all others by internal path.
                    if (item.isQuaneRel) {
                        item.state = systemDataSource.getDownloadedRecord(item.quaneRelInfo?.checkout?.contentId.toString(), item.duration, item.isAudio)
                    } else {
                        item.state = systemDataSource.getDownloadedRecord(item.internalPath, item.duration, item.isAudio)
                    }
                }
                else -> Unit
            }
        }
    }

    // True when at least one of the fields is filled in.
    private fun hasMissingFields(config: AppIntroPageConf): Boolean =
            listOf(config.header, config.description, config.imageUrl, config.hyperlinkButtonText, config.hyperlink)
                    .any { !it.isNullOrBlank() }

    private suspend fun deleteExpiredLocalLoans(records: List<LoanRecord>) {
        localDataSource.getAllBooks().forEach { dbRecord ->
            val found = records.any { it.checkoutId == dbRecord.checkoutId }
            // Records are matched by checkout id. Free records stay even when the new list lacks
            // them.
            if (!found && !dbRecord.isFree) {
                deleteLoan(dbRecord)
            }
        }
    }

    private suspend fun removeAnnotationTotal(record: BookshelfEntry) {
        // The flag is set first so both the remote call and the local save carry it.
        record.setDeleted(true)
        remoteDataSource.deleteAnnotation2(record)
        localDataSource.saveBookDetail(record)
    }

    private fun deleteRecordLocal(record: LoanRecord) {
        // The order matters: a QuaneRel audio record takes the QuaneRel branch, not the plain
        // audio one.
        when {
            record.isEbook -> systemDataSource.deleteRecord(record.internalPath)
            record.isQuaneRel -> record.quaneRelInfo?.let { info ->
                systemDataSource.saveMetadata(record.internalPath, info.checkout.contentId, info.checkout.token)
            }
            record.isAudio -> systemDataSource.clearRecord(record.internalPath)
            record.isVideo -> systemDataSource.removeFromQueue(record.internalPath)
        }
    }

    private suspend fun startDownload(record: LoanRecord) {
        systemDataSource.startDownload(
            record.internalPath,
            record.downloadUrlForFormat,
            record.internalPath,
            record.checkoutId,
            record.duration,
            record.isFree
        ) { state -> handleDownloadState(state, record) }
    }

    private suspend fun downloadQuaneRel(record: LoanRecord) {
        refreshBookshelf(record.quaneRelInfo?.checkout?.sessionId ?: "")
        // The record must have QuaneRel info with a content id, a token and at least one chapter,
        // or these calls throw.
        systemDataSource.startQuaneRelDownload(
            record.internalPath,
            record.checkoutId,
            record.quaneRelInfo?.checkout?.contentId!!,
            record.quaneRelInfo?.chapters!![0].partNumber,
            record.quaneRelInfo?.chapters!![0].number,
            record.quaneRelInfo?.checkout?.token!!,
            DownloadStateListener3(record, this)
        )
    }

    private suspend fun downloadMedia(record: LoanRecord) {
        val deferredParts: Queue<RecordMediaInfo> = LinkedList()
        val callback = DownloadQueueStarter(deferredParts, this, record)
        // Free records download as one item with no chapter part.
        if (record.isFree) {
            downloadRecord(record, null, callback)
            return
        }
        // Without chapters nothing is downloaded.
        val mediaParts = record.chapters ?: return
        // Video always gets plain "VIDEO"; the suffix binds only to "AUDIO". Free records returned
        // earlier, so audio here is always "AUDIO_ENCRYPTED".
        val format = if (record.isVideo) "VIDEO" else "AUDIO" + if (record.isFree) "_FREE" else "_ENCRYPTED"
        // The first parts start right away; the rest wait in the queue.
        val active = 3
        // With 5 chapters, indexes 0 to 2 start now and indexes 3 and 4 go to the queue held by
        // the callback.
        mediaParts.forEachIndexed { index, part ->
            part.label = "${record.downloadUrlForFormat}&ocsResourceId=${part.ocsResourceId}&format=$format"
            if (index < active) {
                downloadRecord(record, part, callback)
            } else {
                deferredParts.add(part)
            }
        }
    }

    private suspend fun observeLoansFor(
            tag: String,
            records: List<LoanRecord>
    ): Flow<Boolean> = flow(GetAllInfoLoansFlow(records, this@ReaderRepository, tag)).flowOn(y0.b())
}
