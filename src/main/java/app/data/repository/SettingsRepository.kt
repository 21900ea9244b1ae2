/*
 * Passes settings reads and writes through to LocalFileDataSource. Plain getters and setters run
 * on the caller's thread, while the methods that return flows do their work on Dispatchers.IO and
 * only when collected.
 */
package app.data.repository

import app.data.source.LocalFileDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.config.Configuration

class SettingsRepository(
    private val localFileDataSource: LocalFileDataSource
) {
    fun setFlag(value: Boolean) {
        localFileDataSource.setTermsAccepted(value)
    }
    fun setScreenPowerOn(value: Boolean) {
        localFileDataSource.setScreenPowerOn(value)
    }
    /**
     * Cold flow that emits one value, read on IO each time it is collected.
     */
    fun getClientLibrary(): Flow<ClientLibrary> {
        return flow {
            emit(localFileDataSource.getClientLibrary())
        }.flowOn(Dispatchers.IO)
    }
    fun getBoolean(key: String, defaultValue: Boolean?): Boolean {
        return localFileDataSource.getBoolean(key, defaultValue)
    }
    fun setDownloadOnlyWifi(value: Boolean) {
        localFileDataSource.setDownloadOnlyWifi(value)
    }
    fun setDownloadLimitSize(megabytes: Int) {
        // Converts to a byte count using decimal megabytes, so 5 is stored as 5_000_000.
        localFileDataSource.setDownloadLimitSize(megabytes * 1_000_000)
    }
    fun setValue(value: String) {
        localFileDataSource.setLanguage(value)
    }



    fun getSettings(): Configuration? {
        return localFileDataSource.getSettings()
    }

    fun putInt(key: String, value: Int) {
        localFileDataSource.putInt(key, value)
    }

    fun getInt(key: String): Int {
        return localFileDataSource.getInt(key)
    }

    /**
     * Emits nothing, so collectors see only completion once the write finishes.
     */
    fun storeSettingsAutoAcceptHolds(value: Boolean): Flow<Unit> = flow<Unit> {
        localFileDataSource.setAutoAcceptHolds(value)
    }.flowOn(Dispatchers.IO)

    fun storeSettingsMode(value: Boolean): Flow<Boolean> {
        return flow {
            localFileDataSource.setSyncEnabled(value)
            emit(value)
        }.flowOn(Dispatchers.IO).catch {
            println(it.localizedMessage)
        }
    }
}
