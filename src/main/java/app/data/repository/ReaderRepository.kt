package app.data.repository

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import velvitro.reader.domain.bookshelf.BookDetails
import velvitro.reader.domain.bookshelf.LoanRecord

class ReaderRepository() {
    class GetAllInfoLoansFlow(
        private val loansList: List<LoanRecord>,
        private val readerRepository: ReaderRepository,
        private val accountId: String
    ) {
        suspend fun collect(collector: FlowCollector<Boolean>) {
            val audioVideoLoansList: List<LoanRecord> = loansList.filter { it.isAudioOrVideo() }
            // Free loans stay in this list, unlike the ebook and non-QuaneRel lists, which drop
            // them.
            val quaneRelLoansList: List<LoanRecord> = audioVideoLoansList.filter { it.isQuaneRel() }
            val eBookLoansList: List<LoanRecord> = loansList.filter { it.isEbook() && !it.isFree() }
            val notQuaneRelLoansList: List<LoanRecord> = audioVideoLoansList
                .filter { !it.isQuaneRel() && !it.isFree() }

            var loansInfoFlow: Flow<*> = flow<Any?> { emit(null) }

            //sync ebook preferences flow
            var ebookLoansLastPrefFlow: Flow<*> = when {
                eBookLoansList.isNotEmpty() ->
                    readerRepository.getLastUsed(accountId, eBookLoansList.map { it.storageKey })
                else -> flow<Any?> { emit(null) }
            }

            // the ebook preferences are only requested when the cache source is not enabled
            val ebookLoansPrefFlow: Flow<*> = when {
                // The cache check is read once per collect call, not per loan.
                eBookLoansList.isNotEmpty() && !readerRepository.getCacheSource().isEnabled() ->
                    eBookLoansList.asFlow()
                        .onEach { MapperPreferences().handle(it) }
                        .flatMapMerge { PreferencesMapper(readerRepository).map(it) }
                else -> flow<Any?> { emit(null) }
            }

            //get audio preferences
            val audioLoansPrefFlow: Flow<*> = when {
                notQuaneRelLoansList.isNotEmpty() ->
                    notQuaneRelLoansList.asFlow()
                        .onEach { MapperAudio().handle(it) }
                        .flatMapMerge { AudioMapper(readerRepository).map(it) }
                else -> flow<Any?> { emit(null) }
            }

            //get audiobooks tracking
            val audiobooksQuaneRelFlow: Flow<*> = when {
                quaneRelLoansList.isNotEmpty() ->
                    quaneRelLoansList.asFlow()
                        .onEach { MapperQuaneRel().handle(it) }
                        .flatMapMerge { FinfAwayMapper(readerRepository).map(it) }

                else -> flow<Any?> { emit(null) }
            }

            // All five flows run concurrently and their values are discarded; this returns only
            // after every one completes, and an exception from any of them ends collect before
            // true is emitted.
            merge(
                ebookLoansLastPrefFlow,
                ebookLoansPrefFlow,
                audioLoansPrefFlow,
                audiobooksQuaneRelFlow,
                loansInfoFlow
            ).collect()

            // the listening info of audio/video loans is synced after the merged flows complete
            if (audioVideoLoansList.isNotEmpty()) {
                // Starts only after the merge finishes. Failures here are logged and swallowed, so
                // they never stop the final emit.
                audioVideoLoansList.asFlow()
                    .onEach { }
                    .flatMapMerge { MapperListenInfo(readerRepository, accountId).handle(it) }
                    .catch { Logger.e(EXCEPTION, "ReaderApi ${it.message} ") }
                    .collect { }
            }

            // Emitted exactly once, after all syncing above, whether or not any listen-info call
            // failed.
            collector.emit(true)
        }
    }

    class PostExternalLinkFlow(
        private val rootUrl: String,
        private val userId: String,
        private val externalUrl: String,
        private val isbn: String,
        private val series: String,
        private val timeStart: Long,
        private val timeEnd: Long,
        private val readerRepository: ReaderRepository
    ) {
        suspend fun collect(collector: FlowCollector<Boolean>) {

            val simpleDateFormat: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            // The pattern writes a literal 'Z', so the zone must be GMT for it to be true;
            // timeStart 0 formats as 1970-01-01T00:00:00.000Z.
            simpleDateFormat.timeZone = TimeZone.getTimeZone("gmt")

            // Listening data rides in BookDetails fields: title marks the record type, and author,
            // publisher and language carry rootUrl, userId and externalUrl.
            val bookDetails = BookDetails().apply {
                title = "TIME_LISTENING_AUDIO"
                author = rootUrl
                publisher = userId
                language = externalUrl
                isbn = this@PostExternalLinkFlow.isbn
                series = this@PostExternalLinkFlow.series
                description = simpleDateFormat.format(Date(timeStart))
                coverUrl = simpleDateFormat.format(Date(timeEnd))
            }
            val remoteAdapter = readerRepository.getRemoteSource()
            // The boolean this call returns is passed on as the success flag.
            val isListenInfoSuccess = remoteAdapter.isFavorite(bookDetails)
            collector.emit(isListenInfoSuccess)
        }
    }

}
