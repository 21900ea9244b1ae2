/*
 * Exposes patron settings as cold flows that call the remote API on Dispatchers.IO and mirror
 * results into local file storage. The getters emit the remote flag after saving the fetched
 * profile, and on any upstream exception emit a locally read value instead. Most post methods emit
 * true or the sent value once the remote call returns, some writing local state alongside.
 */
package app.data.repository

import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.PatronInfo

class PatronRepository (
    private val remoteDataSource: LibraryApi,
    private val localFileDataSource: LocalFileDataSource
) {

    /**
     * Reads the dedicated stored flag when isLicenseValid() is true, otherwise the current
     * profile's field, with null read as false; a null profile makes !! throw
     * NullPointerException, which escapes the catch block that calls this.
     */
    private fun readAutoAcceptHolds(): Boolean =
        if (localFileDataSource.isLicenseValid()) {
            localFileDataSource.isAutoAcceptHolds()
        } else {
            localFileDataSource.getCurrentProfile()!!.autoAcceptHolds ?: false
        }

    fun getPatronsAutoAcceptHolds(userId: String): Flow<Boolean> {
        return flow{
            // The profile is saved before the flag is read, so the local copy tracks the last
            // successful fetch; a null flag becomes false.
            emit(remoteDataSource.getPatronsInfo(userId).also { localFileDataSource.saveUserProfile(it) }.autoAcceptHolds?:false)
        }.catch {
            // Fall back to the locally stored value when the remote call fails
            emit(readAutoAcceptHolds())
        }.flowOn(Dispatchers.IO)
    }

    private fun readShowRecommendations(): Boolean =
        if (localFileDataSource.isLicenseValid()) {
            localFileDataSource.getShowRecommendationsFlag()
        } else {
            localFileDataSource.getCurrentProfile()!!.showRecommendations ?: false
        }

    fun getPatronsShowRecommendation(userId: String): Flow<Boolean> {
        return flow{
            emit(remoteDataSource.getPatronsInfo(userId).also { localFileDataSource.saveUserProfile(it) }.showRecommendations?:false)
        }.catch {
            // Fall back to the locally stored value when the remote call fails
            emit(readShowRecommendations())
        }.flowOn(Dispatchers.IO)
    }

    fun postPatronsAutoAcceptHolds(value: Boolean): Flow<Boolean> {
        return flow{
            // let discards the call's result, so the flow emits the requested value itself;
            // without a catch, failures reach the collector.
            emit(remoteDataSource.setAutoRenew(value).let { value })
        }.flowOn(Dispatchers.IO)
    }
    fun postPatronsConfigLocale(locale: String): Flow<PatronInfo> {
        return flow<PatronInfo>{
            remoteDataSource.sendValidationCode(locale)
        }.flowOn(Dispatchers.IO)
    }

    fun postPatronsNewPassword(
        newPassword: String,
        oldPassword: String,
        userID: String,
        sessions: String
    ): Flow<Boolean>{
        return flow{
            // The new password is stored locally only after updatePatronInfo returns; if it
            // throws, nothing is saved.
            emit(remoteDataSource.updatePatronInfo(newPassword, oldPassword, userID, sessions).also {
                localFileDataSource.savePassword(newPassword)
            }.let { true })
        }.flowOn(Dispatchers.IO)
    }

    fun postPatronsShowRecommendations(value: Boolean): Flow<Boolean> {
        return flow{
            emit(remoteDataSource.setRecommendationsEnabled(value).also {
                localFileDataSource.setTermsAccepted(false)
                localFileDataSource.setShowRecommendations(value)
            }.let { true })
        }.catch {
            localFileDataSource.setTermsAccepted(true)
            localFileDataSource.setShowRecommendations(value)
            emit(false)
        }.flowOn(Dispatchers.IO)
    }

    fun postTermsAccepted(value: Boolean, userID: String): Flow<Boolean> {
        return flow {
            emit(remoteDataSource.setAccepted(value, userID).also {
                localFileDataSource.setNotificationsEnabled(value)
            }.let { true })
        }.catch {
            // Failure is reported as false rather than rethrown, so collectors must check the
            // emitted value.
            emit(false)
        }.flowOn(Dispatchers.IO)
    }
}
