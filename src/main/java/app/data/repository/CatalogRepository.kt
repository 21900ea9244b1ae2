/*
 * Exposes catalog carousel and banner data as flows run on the IO dispatcher, mixing remote API
 * calls with the local file source. The carousel uses the stored user id and falls back to local
 * profiles on any failure, while banners join remote loans with banners kept in local settings.
 */
package app.data.repository

import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.catalog.BannerData
import velvitro.reader.domain.catalog.CatalogItem

class CatalogRepository(
    private val remoteDataSource: LibraryApi,
    private val localFileDataSource: LocalFileDataSource,
) {

    fun getCatalog(): Flow<List<CatalogItem>> {
        return flow {
            val user = localFileDataSource.getUserId()
            val catalog = remoteDataSource.getCarrousel(user)
            // Runs only once the remote call succeeds; if that call throws, this line is skipped
            // and the catch below emits local profiles instead.
            localFileDataSource.clearPreferences()
            emit(catalog)
        }.catch {
            emit(localFileDataSource.getProfiles())
        }.flowOn(Dispatchers.IO)
    }

    fun loadDataBanner(): Flow<BannerData> = flow {
        val collectionLoans = arrayListOf<Any>()

        val settings = localFileDataSource.getSettings()
        if (settings?.isLoansBannerEnabled == true) {
            collectionLoans.addAll(remoteDataSource.getAllLoans())
        }
        // Settings banners are appended after any loans, so loans always come first in the list.
        if (!settings?.banners.isNullOrEmpty()) {
            collectionLoans.addAll(settings?.banners!!)
        }
        // Banner rotation time is stored in seconds, defaulting to 250
        val time = (localFileDataSource.getSettings()?.bannerTime ?: 250) * 1000
        emit(BannerData(list = collectionLoans, timeSlider = time))
    }.flowOn(Dispatchers.IO)

    fun isLocalFileAvailable(): Boolean {
        return localFileDataSource.isTokenExpired()
    }
}
