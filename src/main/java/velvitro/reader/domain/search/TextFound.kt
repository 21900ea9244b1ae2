/*
 * Search hit mapped from JSON by Gson, with its reference id, chapter name, location and
 * surrounding context text.
 */
package velvitro.reader.domain.search

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string, so Kotlin also generates a no-argument constructor.
 */
data class TextFound(

    @SerializedName("idRef")
    val idRef: String = "",

    @SerializedName("chapterName")
    val chapterName: String = "",

    @SerializedName("location")
    val location: String = "",

    @SerializedName("context")
    val context: String = ""

)
