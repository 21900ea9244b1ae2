package app.data.repository

import app.data.source.LocalFileDataSource
import app.data.source.SessionDataSource
import app.data.source.SettingsDataSource
import velvitro.reader.domain.PurchaseStatus
import velvitro.reader.domain.PurchaseStatus.BOUGHT
import velvitro.reader.domain.PurchaseStatus.REFUSED
import velvitro.reader.domain.PurchaseStatus.WAITING
import velvitro.reader.domain.PurchaseSuggestion
import velvitro.reader.domain.bookshelf.LastUsed
import velvitro.reader.domain.bookshelf.LoanRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class VelvitroRepository(
    private val session: SessionDataSource,
    private val cache: LocalFileDataSource,
    private val settings: SettingsDataSource
) {
    fun getLastUsed(userId: String, listIds: List<String>) = flow {
            val clientId = cache.getClientLibrary().getClientId()
            val networklastUsed = getRemoteSource().getLastUsedItems(clientId = clientId,
                userId = userId,
                listId = listIds)
            emit(networklastUsed)
            // Saving runs after the emit, so collectors get remote items first; a save failure
            // still reaches the catch and its loader.
            networklastUsed.forEach { getLocalSource().saveCollectionItem(it) }

        }.catch(LastUsedLoader(listIds, this@VelvitroRepository)).flowOn(Dispatchers.IO)

   fun getToken(): String? {
       return cache.getLanguage()
    }

    /**
     * recordId is passed as the ISBN lookup key.
     */
    fun getLoanByRecordId(recordId: String) = flow {
        val book = getLocalSource().getBookByIsbn(recordId)
        emit(book)
    }.flowOn(Dispatchers.IO)

    fun getLoansRecords(userId: String) = flow {
        /*remote*********************************************************************************/
        val networkLoans = getRemoteSource().getBookshelves(userId)
        // Local loans are pruned against the remote list before replaceAll writes it.
        deleteExpiredLocalLoans(networkLoans)
        /*local*****************************************************************************/
        replaceAll(networkLoans)
        val allLoans = getLocalSource().getAllBooks()
        cacheAll(allLoans)
        /*sync***********************************************************************************/
        syncItems(userId, allLoans).collect(LoansRecordsCollector(allLoans, this@VelvitroRepository, this))
    }.catch {/*local*****************************************************************************/
        val allBooks = getLocalSource().getAllBooks()
        emit(allBooks)
        syncItems(userId, allBooks).collect(
            AllLoansCollector(this@VelvitroRepository, allBooks, this))
    }.flowOn(Dispatchers.IO)

    fun getPurchaseSuggestions(userId: String, filters: HashMap<PurchaseStatus,
            Boolean>?) = flow {
        /** REMOTE */
        val networkPurchaseSuggestions = getRemoteSource().getPurchaseSuggestions(userId)
        /** LOCAL */
        getLocalSource().clearAll()
        getLocalSource().saveLoans(networkPurchaseSuggestions)
        // A null map means no filtering.
        if (filters == null) {
            emit(networkPurchaseSuggestions)
        } else {
            // With a map, only statuses mapped to true are kept; an empty map gives an empty list.
            val filteredList = mutableListOf<PurchaseSuggestion>()
            networkPurchaseSuggestions.forEach {
                when {
                    filters.get(REFUSED) == true && it.status == REFUSED -> {
                        filteredList.add(it)
                    }
                    filters.get(BOUGHT) == true && it.status == BOUGHT -> {
                        filteredList.add(it)
                    }
                    filters.get(WAITING) == true && it.status == WAITING -> {
                        filteredList.add(it)
                    }
                }
            }
            /** FILTER PURCHASES */
            emit(filteredList)
        }
    }.flowOn(Dispatchers.IO)
}
