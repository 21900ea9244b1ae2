package app.data.repository

import java.lang.annotation.Annotation
import app.data.source.Availability
import app.data.source.BookshelfDataSource
import app.data.source.DownloadManager
import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.y0
import velvitro.reader.domain.config.Configuration
import velvitro.reader.domain.device.Device
import velvitro.reader.domain.favorites.FavoritesPage

class VelvitroRepository(
    private val session: LocalFileDataSource,
    private val cache: DownloadManager,
    private val settings: Availability,
    private val bookshelfDataSource: BookshelfDataSource,
    private val libraryApi: LibraryApi
) {

    fun getBookClubURL(): Flow<String> {
        return flow {
            val userId = cache.getUserId()
            emit(settings.getUserLocale(userId))
        }.catch {
            // Fall back to the URL stored in the local configuration
            emit(getUser()?.getBookClubUrl().orEmpty())
        }.flowOn(y0.b())
    }

    fun getUser(): Configuration? {
        return cache.getSettings()
    }

    fun getDeviceActive(userId: String, libraryId: String): Flow<List<Device>> {
        return flow {
            emit(settings.getHolds(userId, libraryId))
        }.flowOn(y0.b())
    }

    fun saveData(data: String) {
        cache.setUserName(data)
    }

    fun getFavorites(userId: String, pageNum: Int, selectedSorting: Int): Flow<FavoritesPage> {
        return flow {
            emit(settings.getFavorites(userId, pageNum, selectedSorting))
        }.flowOn(y0.b())
    }

    fun sendRecoverPass(identifier: String): Flow<Boolean> {
        return flow {
            // True is emitted only after the reset call returns; an exception reaches the
            // collector because this flow has no catch.
            settings.sendPasswordReset(identifier)
            emit(true)
        }.flowOn(y0.b())

    }

    fun getAnnotationsFromBookId(recordId: String, userId: String, libraryId: String): Flow<Annotation> = flow {
        try {
            // Merge remote annotations into the local store, keeping the newer copy of each
            val ids = mutableListOf<String>()
            val annotations = settings.getAnnotationsFromBookId(libraryId, userId, recordId)
            for (remoteAnnotationObject in annotations) {
                val localAnnotation = session.findBookDetail(remoteAnnotationObject.getRecordId(), remoteAnnotationObject.getId())
                // A missing local copy or an older one takes the remote version; equal timestamps
                // fall through both branches and change nothing.
                if (localAnnotation == null || localAnnotation.getLastModified() < remoteAnnotationObject.getLastModified()) {
                    fetchAnnotated(remoteAnnotationObject, localAnnotation)
                } else if (localAnnotation.getLastModified() > remoteAnnotationObject.getLastModified()) {
                    settings.updateEntry(localAnnotation, userId, libraryId)
                }
                // Every remote id is recorded whichever branch ran, so the second loop treats
                // these annotations as already on the server.
                ids.add(remoteAnnotationObject.getId())
            }
            // Handle local annotations: upload new ones, clean up the rest
            val localAnnotations = session.getBookDetails(recordId)
            for (localAnnotation in localAnnotations) {
                if (!ids.contains(localAnnotation.getId())) {
                    // Only a local annotation that is neither deleted nor synced is uploaded;
                    // every other one absent from the server is saved locally.
                    if (!localAnnotation.isDeleted() && !localAnnotation.isSynced()) {
                        settings.updateEntry(localAnnotation, userId, libraryId)
                    } else {
                        session.saveBookDetail(localAnnotation)
                    }
                } else {
                    // A deleted local annotation that still exists remotely is removed.
                    if (localAnnotation.isDeleted()) {
                        removeAnnotationTotal(localAnnotation)
                    }
                }
            }
        } catch (e: Exception) {
            e.localizedMessage
            e.localizedMessage
        }
    }

}
