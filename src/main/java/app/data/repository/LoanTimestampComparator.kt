/*
 * Orders loan records by last-used date, descending; a record without one counts as zero.
 */
package app.data.repository

import velvitro.reader.domain.bookshelf.LoanRecord

internal class LoanTimestampComparator : Comparator<LoanRecord> {

    override fun compare(
        a: LoanRecord,
        b: LoanRecord
    ): Int = compareValues(
        b.lastUsed?.dateLastUsed ?: 0L,
        a.lastUsed?.dateLastUsed ?: 0L
    )
}
