/*
 * Holds one favourite title of a FavoritesPage; every field is nullable, so the caller must handle
 * a missing id, title or date.
 */
package velvitro.reader_kotlin.data.server.model.favorite

import com.google.gson.annotations.SerializedName

data class Favorite(
    @SerializedName("id") var id: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("author") var author: String? = null,
    @SerializedName("cover") var cover: String? = null,
    @SerializedName("format") var format: String? = null,
    @SerializedName("date") var date: Long? = null
)
