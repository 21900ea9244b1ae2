package app.core.bookshelf.data.model.cover

import es.velvitro.digitalbaseltd.R

/**
 * The format icon of a title, built from its resource type or special format (RecordMappers prefixes
 * it with "rhId#" for a serial's issue). An empty format has no icon (id 0), which the views hide.
 */
class IconFormat(format: String) {

    val label: String = format.substringAfter('#')

    val iconRes: Int = iconOf(label.uppercase())

    val description: String
        get() = label

    fun getIconResId(): Int = iconRes

    private fun iconOf(name: String): Int = when {
        name.isEmpty() -> 0
        name.contains("AUDIO") || name.contains("MP3") || name.contains("MUSIC") || name.contains("PODCAST") -> R.drawable.i_format_02_music_24
        name.contains("VIDEO") || name.contains("STREAMING") || name.contains("FILM") -> R.drawable.i_format_02_video_24
        name.contains("MAGAZINE") || name.contains("PERIODIC") || name.contains("NEWSPAPER") -> R.drawable.i_format_02_magazine_24
        name.contains("MAP") -> R.drawable.i_format_02_map_24
        name.contains("IMAGE") || name.contains("COMIC") -> R.drawable.i_format_02_image_24
        name.contains("SOFTWARE") -> R.drawable.i_format_02_software_24
        else -> R.drawable.i_format_02_book_24
    }
}
