package velvitro.reader.domain.bookshelf

/**
 * Closed set of singleton shelf states, so a when over them can be exhaustive.
 */
sealed class ShelfState {
    object Empty : ShelfState()
    object Loading : ShelfState()
    object Error : ShelfState()
}
