/*
 * One entry of the audiobook's chapters list.
 */
package velvitro.reader_kotlin.data.server.model.quanerel

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave each field at 0, never null.
 */
data class QuaneRelChapterResponse(
    @SerializedName("duration")
    var duration: Long = 0,
    @SerializedName("chapter_number")
    var chapterNumber: Int = 0,
    @SerializedName("part_number")
    var partNumber: Int = 0
)
