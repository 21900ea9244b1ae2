package velvitro.reader.domain

/**
 * View visibilities (View.VISIBLE / View.GONE) of the record screen, taken from the configuration.
 */
data class ItemDetails(
    val accessData: Int,
    val credentials: Int,
    val giveUpQueue: Int,
    val download: Int,
    val nowListening: Int,
    val deviceLimit: Int,
    val languageCode: Int,
    val libraryOffline: Int,
    val oneTapPlay: Int,
    val profileSettings: Int,
    val screenOrientation: Int,
    val showCycleButton: Int,
    val showLibraries: Int,
    val showSuspensionsInfo: Int,
    val videoMode: Int,
    val flags: ItemFlags,
    val views: Int
)
