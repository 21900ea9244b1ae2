package velvitro.reader.domain.bookshelf

/**
 * Thrown when a loan cannot be opened; state tells the screen what to show.
 */
class OpenRecordError(val state: LoanState) : Exception(state.toString())
