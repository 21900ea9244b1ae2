/*
 * Declares Retrofit suspend calls for Annotation2 and LastReading records, keyed by library, user
 * and resource ids. An Annotation2 is created with a POST to the collection, then updated with PUT
 * or removed with DELETE by its id. LastReading records are posted and fetched per library and
 * user.
 */
package velvitro.reader_kotlin.data.server

import velvitro.reader_kotlin.data.server.g.j.Annotation2
import velvitro.reader_kotlin.data.server.g.j.LastReading
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PartnerLibraryService {

    /**
     * Returns Unit, so failure shows up only as an exception thrown for a non-2xx status.
     */
    @DELETE("/annotations/v2/{annotationId}")
    suspend fun deleteAnnotation(
        @Path("annotationId") annotationId: String
    )

    @GET("/annotations/v2/{libraryId}/{userId}/{resourceId}")
    suspend fun getAnnotationsFromBookId(
        @Path("libraryId") libraryId: String,
        @Path("userId") userId: String,
        @Path("resourceId") resourceId: String
    ): List<Annotation2>

    /**
     * A list query repeats its name once per element, so bookIds [a, b] becomes
     * ?bookIds=a&bookIds=b.
     */
    @GET("/lastReadings/v2/{libraryId}/{userId}")
    suspend fun getLastUses(
        @Path("libraryId") libraryId: String,
        @Path("userId") userId: String,
        @Query("bookIds") bookIds: List<String>
    ): List<LastReading>

    @POST("/lastReadings/v2/{libraryId}/{userId}")
    suspend fun postLastUse(
        @Path("libraryId") libraryId: String,
        @Path("userId") userId: String,
        @Body lastReading: LastReading
    )

    @POST("/annotations/v2")
    suspend fun postAnnotation(
        @Body annotation: Annotation2
    )

    @PUT("/annotations/v2/{annotationId}")
    suspend fun putAnnotation(
        @Path("annotationId") annotationId: String,
        @Body annotation: Annotation2
    )
}
