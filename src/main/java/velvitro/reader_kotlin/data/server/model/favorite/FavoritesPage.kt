package velvitro.reader_kotlin.data.server.model.favorite

import com.google.gson.annotations.SerializedName

data class FavoritesPage(
    @SerializedName("total") var total: Int = 0,
    @SerializedName("records") var records: List<Favorite> = emptyList()
)
