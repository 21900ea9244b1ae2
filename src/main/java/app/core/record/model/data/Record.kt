package app.core.record.model.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A record handed to the main screen to download ("action_rquest_download_record"): its id, title and format.
 */
@Parcelize
data class Record(
    val id: String,
    val title: String = "",
    val format: Format = Format.UNKNOWN,
    val author: String = "",
    val thumbnail: String = ""
) : Parcelable {

    /** File formats kept on the device are downloadable; audio and video ones are multimedia. */
    enum class Format(val isDownloadable: Boolean, val isMultimedia: Boolean) {
        EPUB(true, false),
        PDF(true, false),
        MP3(false, true),
        MP4(false, true),
        STREAMING(false, true),
        UNKNOWN(false, false)
    }
}
