/*
 * Retrofit API for catalog collections. The fixed showExperiences=true is joined with the patronId
 * query when the URL is built.
 */
package velvitro.reader_kotlin.data.server.catalog

import velvitro.reader_kotlin.data.server.catalog.response.CatalogResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface CatalogService {

    @GET("/opac/api/v2/records/collections?showExperiences=true")
    suspend fun getCarrousel(
        @Query("patronId") patronId: String
    ): List<CatalogResponse>
}
