package app.feature.screens.home.adapter.model

/**
 * What a carousel card stands for: a title, a personal list or a followed author.
 */
enum class RecordType {
    RECORDS,
    LISTS,
    AUTHORS
}
