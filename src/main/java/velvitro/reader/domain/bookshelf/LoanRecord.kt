/*
 * Describes one borrowed title and classifies it by substring checks on its format code. The
 * format predicates build on one another: isSupported combines the ebook, audio/video and SCORM
 * checks, and isEbook and isAudioOrVideo each combine narrower checks. The mutable fields after
 * the constructor (download state, media info, chapters, QuaneRel info, last use) start empty and
 * are filled later. Because duration reads those fields, it returns 0 until they are set. The
 * download URL and the storage key are built from the format and id fields.
 */
package velvitro.reader.domain.bookshelf

data class LoanRecord(
    val recordId: String,
    var title: String,
    var author: String,
    var cover: String,
    val downloadUrl: String,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var renewable: Boolean,
    val renewed: Boolean,
    val returnable: Boolean,
    val format: String,
    val specialFormat: String,
    val checkoutId: Int,
    var dateLastUsed: Long? = null,
    var progress: Int? = 0,
    var totalChapters: Int? = 0,
    var userCurrentChapter: Int? = 0,
    val issueDate: String,
    val originalImageUrl: String,
    val rssRhId: String
) {
    var renewing: Boolean = false

    var synced: Boolean = false

    var state: DownloadState = DownloadState.Idle

    var mediaInfo: RecordBookInfo? = null

    var downloadState: RecordDataOpen? = null

    var chapters: List<RecordMediaInfo>? = null

    var quaneRelInfo: QuaneRelInfo? = null

    var lastUsed: LastUsed? = null


    /**
     * True only for ACSM formats that contain neither OCS nor ENCRYPTED.
     */
    fun isAcsm(): Boolean {
        return format.contains("ACSM") && !isEncrypted()
    }

    fun isAudio(): Boolean {
        // && binds before ||, so this means QuaneRel, or AUDIO, or a format that is short or FREE
        // and also names MP3, OGG, OGV or OGA; e.g. "MP3" (3 chars) passes, while "EBOOK_MP3" (9
        // chars, no FREE) does not.
        return isQuaneRel()
                || format.contains("AUDIO")
                || (format.length <= 5 || format.contains("FREE"))
                && (format.contains("MP3") || format.contains("OGG") || format.contains(
            "OGV"
        ) || format.contains(
            "OGA"
        ))
    }

    fun isComicBook(): Boolean {
        return format.contains("CB")
    }

    fun isSupported(): Boolean {
        return isEbook() || isAudioOrVideo() || isScorm()
    }

    fun isEbook(): Boolean {
        return (format.contains("EBOOK")
                || isEpub()
                || isPdf()
                || isComicBook()
                || isHtml())
    }

    fun isEpub(): Boolean {
        return format.contains("EPUB")
    }

    fun isQuaneRel(): Boolean {
        return format.contains("QUANEREL")
    }

    fun isFree(): Boolean {
        return format.contains("FREE")
    }

    fun isHtml(): Boolean {
        return format.contains("HTML")
    }

    fun isImage(): Boolean {
        return format.contains("IMAGE") || format.contains("JPG")
    }

    fun isAudioOrVideo(): Boolean {
        return isAudio() || isVideo()
    }

    fun isEncrypted(): Boolean {
        return format.contains("OCS") || format.contains("ENCRYPTED")
    }

    fun isPdf(): Boolean {
        return format.contains("PDF")
    }

    fun isScorm(): Boolean {
        return format.contains("SCORM")
    }

    fun isVideo(): Boolean {
        return (format.contains("VIDEO")
                || format.contains("MP4")
                || format.contains("OGV")
                || format.contains("M4V"))
    }

    val downloadUrlForFormat: String
        get() {
            // Encryption is checked first, so a format containing both OCS and CB gets format=OCS.
            return if (isEncrypted()) {
                "$downloadUrl&format=OCS"
            } else if (isComicBook()) {
                "$downloadUrl&format=CB_DOWNLOAD"
            } else {
                downloadUrl
            }
        }

    val storageKey: String
        get() {
            return when {
                // rssRhId takes precedence over issueDate; e.g. recordId "42" with rssRhId "7"
                // gives "42_7".
                this.rssRhId.isNotEmpty() -> recordId + "_" + rssRhId
                issueDate.isNotEmpty() -> recordId + "_" + issueDate
                else -> recordId
            }
        }

    val duration: Long
        get() {
            // For ebooks this is a size, not a time: a positive responseSize, else size, else 0.
            // This branch runs before the audio checks, so a format that counts as both ebook and
            // audio takes it.
            if (isEbook()) {
                if (mediaInfo?.responseSize != null && mediaInfo?.responseSize!! > 0) {
                    return mediaInfo?.responseSize!!
                }
                return (mediaInfo?.size ?: 0).toLong()
            }

            if (!isAudioOrVideo()) {
                return 0
            }


            if (isQuaneRel()) {
                return quaneRelInfo?.audioBook?.duration ?: 0
            }


            // Audio or video that is not QuaneRel sums its chapter sizes; when chapters is null
            // the result is 0.
            return chapters?.sumOf { it.size }?.toLong() ?: 0
        }

}
