/*
 * Maps itemsTotal to total and items to records; absent items read as empty.
 */
package velvitro.reader_kotlin.data.server.model.favorite

import com.google.gson.annotations.SerializedName

data class FavoritesPage(
    @SerializedName("itemsTotal") var total: Int = 0,
    @SerializedName("items") var records: List<Favorite> = emptyList()
)
