package app.data.repository

import app.data.source.Availability
import app.data.source.DownloadManager
import app.data.source.LocalFileDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runBlocking
import velvitro.reader.domain.ItemDetails
import velvitro.reader.domain.ItemFlags
import velvitro.reader.domain.VisualizationResult
import velvitro.reader.domain.bookshelf.DownloadState
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.RecordBook
import velvitro.reader.domain.bookshelf.ShelfState
import velvitro.reader.domain.rss.RssItem
import velvitro.reader.domain.user.DomainContributor

class VelvitroRepository(private val session: LocalFileDataSource,
                      private val cache: DownloadManager, private val settings: Availability) {

    fun getRecordById(id: String): Flow<RecordBook> = flow {
        emit(getRemoteSource().getCheckout(id))
    }.flowOn(Dispatchers.IO)

    fun getRssItems(recordId: String, offset: Int, page: Int): Flow<List<RssItem>> = flow {
        emit(getRemoteSource().getRecommendations(recordId, offset, page))
    }.flowOn(Dispatchers.IO)

    fun getLoanCount(): Int = session.countLoginAttempts()
    fun getReservationCount(): Int = session.loginAttempts
    fun getUserId2(): String = session.userId

    fun getUserPicture(userId: String): Flow<DomainContributor?> = flow {
        emit(getRemoteSource().getUserPicture(userId))
    }.catch(getUserPictureErrorHandler(userId)).flowOn(Dispatchers.IO)

    fun getItemDetails(): ItemDetails {
        // With no settings, every field falls back to 8, so everything is hidden.
        return session.settings?.let { c ->
            ItemDetails(
                accessData = toVisibility(c.isLoanEnabled),
                credentials = toVisibility(false),
                giveUpQueue = toVisibility(c.isHoldEnabled),
                download = getDownloadFlag(c),
                nowListening = toVisibility(c.isReadEnabled),
                deviceLimit = toVisibility(c.deviceLimitMessage.isNotEmpty()),
                languageCode = getDefaultOffset(),
                libraryOffline = toVisibility(c.isOnline),
                oneTapPlay = toVisibility(isPlayable(c)),
                profileSettings = getAccessFlags(),
                screenOrientation = getFileFlag(c),
                showCycleButton = toVisibility(c.isDownloadEnabled),
                showLibraries = toVisibility(c.restrictions.isAllowed),
                showSuspensionsInfo = toVisibility(c.isBorrowable),
                videoMode = toVisibility(false),
                flags = ItemFlags(
                    showLibraries = toVisibility(false),
                    video = 0,
                ),
                views = getLockFlags()
            )
        } ?: ItemDetails(
            accessData = 8, credentials = 8,
            giveUpQueue = 8, download = 8,
            nowListening = 8, deviceLimit = 8,
            languageCode = 8, libraryOffline = 8,
            oneTapPlay = 8, profileSettings = 8,
            screenOrientation = 8, showCycleButton = 8,
            showLibraries = 8, showSuspensionsInfo = 8,
            videoMode = 8, flags = ItemFlags(
                8, 8
            ), views = 8
        )
    }

    fun getVisualizations(offset: Int, page: Int): Flow<List<VisualizationResult>> =
        flow {
            // The remote fetch runs before the shelf is cleared, so a failed fetch leaves the
            // stored shelf untouched.
            val item = getRemoteSource().getVisualizations(offset, page)
            // Only the first page clears the local shelf, so saving later pages does not wipe the
            // ones stored before.
            if (offset == 0) getLocalSource().clearShelf()
            getLocalSource().saveLastReads(item)
            emit(item)
        }.catch {
            emit(getLocalSource().getCollections())
        }.flowOn(Dispatchers.IO)

    fun handleDownloadState(downloadState: DownloadState, loan: LoanRecord,
                            downloadIsSuccessful: (() -> Unit)?) {
        when (downloadState) {
            is DownloadState.Error -> {

                println("Lógica downloaderror")
                // An error while the shelf state is Empty skips the file deletion.
                if (downloadState.shelfState != ShelfState.Empty) {
                    // runBlocking blocks the calling thread until the deletion flow finishes;
                    // collect() only drives it.
                    runBlocking {
                        deleteDownloadFile(loan.checkoutId, false).collect()
                    }
                }
            }
            is DownloadState.Downloading -> {
                println("Lógica Downloading All SIN PROGRESO")

                loan.mediaInfo?.setResponseSize(downloadState.progress)
                // This blocks the calling thread on every progress update until the timestamp is
                // written.
                runBlocking {
                    getLocalSource().updateTimestamp(loan.storageKey, downloadState.progress)
                }

            }
            DownloadState.CancelByUser -> {
                println("Lógica Downloading cancel by user")
                deleteRecordLocal(loan)
            }

            DownloadState.Done -> {
                // With a null callback, Done has no effect.
                downloadIsSuccessful?.invoke()
            }
            else -> {
                println(downloadState)
            }
        }
    }

    // 0 shows the item, 8 hides it
    private fun toVisibility(value: Boolean): Int = if (value) 0 else 8

    /**
     * This always returns 0.
     */
    private fun getDefaultOffset(): Int = 0
}
