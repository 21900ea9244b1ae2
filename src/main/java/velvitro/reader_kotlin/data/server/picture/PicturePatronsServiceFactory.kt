/*
 * Creates PicturePatronsService from RetrofitClient.getInstance(), which is read once for each
 * factory. createService returns null if that client or its retrofit field is null.
 */
package velvitro.reader_kotlin.data.server.picture

import velvitro.reader.utils.network.RetrofitClient

class PicturePatronsServiceFactory {

    private var apiClient: RetrofitClient? = RetrofitClient.getInstance()

    fun createService(): PicturePatronsService? =
        apiClient?.let {
            it.retrofit?.create(PicturePatronsService::class.java)
        }
}
