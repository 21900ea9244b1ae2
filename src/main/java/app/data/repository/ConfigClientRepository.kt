/*
 * Wraps login, configuration fetch and client-library refresh as cold flows that run on the IO
 * dispatcher and emit true on success or false when anything inside throws. Each flow reads stored
 * values from the local file source, calls the remote API and writes the result back locally.
 * updateClientLibrary can chain into the private configuration flow by collecting it inline.
 */
package app.data.repository

import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ConfigClientRepository(
    private val localFileDataSource: LocalFileDataSource,
    private val remoteDataSource: LibraryApi,
) {
    fun updateUserValuesWithLogin(): Flow<Boolean> = flow {
        // With no stored session it logs in with a code; with one it reuses the stored session id.
        val loginOtk = if (!localFileDataSource.hasSession()) {
            remoteDataSource.loginOtkWithCode(
                userId = localFileDataSource.getDisplayName(),
                libraryId = localFileDataSource.getPasswordHash(),
                code = localFileDataSource.getClientLibrary().clientId
            )
        } else {
            remoteDataSource.loginOtk(
                oauth = localFileDataSource.getSessionId(),
                code = localFileDataSource.getUserName()
            )
        }
        localFileDataSource.saveLoginOtk(loginOtk)
        emit(true)
    }.catch { tr ->
        println("Error Login -> ${tr.localizedMessage}")
        // Any failure in the login call or the save clears stored credentials before false is
        // emitted.
        localFileDataSource.clearCredentials()
        emit(false)
    }.flowOn(Dispatchers.IO)

    private fun updateConfiguration(): Flow<Boolean> = flow {
        val user = localFileDataSource.getDeviceId()
        val pass = localFileDataSource.getUserId()
        remoteDataSource.getConfiguration(
            user,
            pass
        )
        emit(true)
    }.catch { throwable ->
        println("Error configuration -> ${throwable.localizedMessage}")
        emit(false)
    }.flowOn(Dispatchers.IO)

    fun updateClientLibrary(client: String): Flow<Boolean> = flow {
        val libraries = remoteDataSource.getClientLibraries(client)
        localFileDataSource.saveLibraries(libraries)
        // VALIDATE IF LIBRARY IS CHANGED
        libraries.firstOrNull { it.clientId == localFileDataSource.getClientLibrary().clientId }?.let {
            localFileDataSource.setClientLibrary(it)
        }

        // A single returned library is selected even if the match above failed, e.g. a list of one
        // with a different clientId.
        if (localFileDataSource.hasOfflineData() || libraries.size == 1) {
            if (libraries.size == 1) {
                localFileDataSource.setClientLibrary(libraries[0])
            }

            // The inner flow catches its own errors, so a failed configuration fetch still ends
            // with true here.
            updateConfiguration().collect()
        }

        emit(true)
    }.catch { tr ->
        println(tr.localizedMessage)
        emit(false)
    }.flowOn(Dispatchers.IO)

}
