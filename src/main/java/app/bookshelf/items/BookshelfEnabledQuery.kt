package app.bookshelf.items

import app.data.repository.ReaderRepository

/**
 * Returns whether downloads are limited to Wi-Fi.
 */
class BookshelfEnabledQuery(private val repository: ReaderRepository) {

    /**
     * True exactly when the repository reports the Wi-Fi-only download setting.
     */
    fun isEnabled(): Boolean = repository.isDownloadOnlyWifi()
}
