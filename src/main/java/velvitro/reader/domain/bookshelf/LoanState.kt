/*
 * Lists the states a loan lookup can end in; only NotStreams and StreamIsBlank carry the
 * LoanRecord, and every other state is a singleton.
 */
package velvitro.reader.domain.bookshelf

sealed class LoanState {
    object Unknown : LoanState()
    object Loading : LoanState()
    object Failed : LoanState()
    data class NotStreams(val loanRecord: LoanRecord) : LoanState()
    object Ready : LoanState()
    data class StreamIsBlank(val loanRecord: LoanRecord) : LoanState()
    object Returned : LoanState()
    object Expired : LoanState()
    object Cancelled : LoanState()
    object Empty : LoanState()
}
