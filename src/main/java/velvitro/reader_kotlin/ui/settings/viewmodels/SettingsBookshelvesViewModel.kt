/*
 * loadSettings reads the three preferences synchronously into LiveData, so callers can read .value
 * right after calling it. Each notify method first writes through its store use case, then mirrors
 * the value into its LiveData, so observers see the change with no reload. The download type goes
 * through the int preference use cases under its own key. Wi-Fi only and the size limit are
 * written by dedicated use cases and read back here by key.
 */
package velvitro.reader_kotlin.ui.settings.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineDispatcher
import velvitro.reader.usecases.GetIntPrefUseCase
import velvitro.reader.usecases.ReadBooleanPrefUseCase
import velvitro.reader.usecases.SetEnabledUseCase
import velvitro.reader.usecases.SetIntPrefUseCase
import velvitro.reader.usecases.SetPageSizeUseCase
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

/**
 * Holds the download policy of the bookshelf: the download type, downloads over Wi-Fi only and the
 * largest file downloaded without asking (in MB; kept in bytes).
 */
class SettingsBookshelvesViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val storeDownloadLimitSize: SetPageSizeUseCase,
    private val storeDownloadOnlyWifi: SetEnabledUseCase,
    private val storeInt: SetIntPrefUseCase,
    private val getInt: GetIntPrefUseCase,
    private val getBoolean: ReadBooleanPrefUseCase
) : ScopedViewModel(uiDispatcher) {

    private val _downloadType = MutableLiveData<Int>()
    val downloadType: LiveData<Int> get() = _downloadType

    private val _downloadOnlyWifi = MutableLiveData<Boolean>()
    val downloadOnlyWifi: LiveData<Boolean> get() = _downloadOnlyWifi

    private val _downloadLimitSize = MutableLiveData<Int>()
    val downloadLimitSize: LiveData<Int> get() = _downloadLimitSize

    init {
        initScope()
    }

    fun loadSettings() {
        // The download type is an index whose meaning the settings screen gives through the order
        // of its radio buttons.
        _downloadType.value = getInt.getInt(KEY_DOWNLOAD_TYPE)
        // When Wi-Fi only was never stored, it reads as enabled.
        _downloadOnlyWifi.value = getBoolean.readBoolean(KEY_DOWNLOAD_ONLY_WIFI, true)
        // The stored value is divided by 1,000,000 with integer division, so 25,000,000 becomes 25
        // and 1,500,000 becomes 1; any remainder is dropped.
        _downloadLimitSize.value = getInt.getInt(KEY_DOWNLOAD_LIMIT_SIZE) / 1_000_000
    }

    fun notifyDownloadType(type: Int) {
        // It is written under the same key that loadSettings reads.
        storeInt.setInt(KEY_DOWNLOAD_TYPE, type)
        _downloadType.value = type
    }

    fun notifyDownloadOnlyWifi(onlyWifi: Boolean) {
        storeDownloadOnlyWifi.setEnabled(onlyWifi)
        _downloadOnlyWifi.value = onlyWifi
    }

    fun notifyDownloadLimitSize(megabytes: Int) {
        // The LiveData keeps the megabytes as given, the same unit loadSettings yields.
        storeDownloadLimitSize.setDownloadLimitSize(megabytes)
        _downloadLimitSize.value = megabytes
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    companion object {
        /**
         * Only the download type is both read and written by key here. The other two keys are only
         * read, and their writes go through the use cases.
         */
        private const val KEY_DOWNLOAD_TYPE = "settings_download_type"
        private const val KEY_DOWNLOAD_ONLY_WIFI = "settings_download_enable_only_wifi"
        private const val KEY_DOWNLOAD_LIMIT_SIZE = "settings_download_limit_size"
    }
}
