/*
 * Fetches a user's picture through the reader repository and returns its Flow, whose
 * DomainContributor values may be null.
 */
package app.user.settings

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.user.DomainContributor

/**
 * Fetches the picture of the given user.
 */
class UserSettingsQuery(private val repository: ReaderRepository) {

    fun fetchSettings(userId: String): Flow<DomainContributor?> =
        repository.getUserPicture(userId)
}
