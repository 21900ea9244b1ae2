/*
 * Looks up media info for a loan by recordId and rssRhId, passing "VIDEO_OCS" for video loans and
 * "AUDIO_OCS" for audio loans and every other loan.
 */
package app.data.repository

import velvitro.reader.domain.bookshelf.LoanRecord

internal class AudioVideoLoanMapper(private val repository: ReaderRepository) {
    operator fun invoke(loan: LoanRecord) =
            when {
                // Audio is tested first, so a loan that reports both audio and video gets
                // "AUDIO_OCS".
                loan.isAudio() -> repository.getRecordMediaInfo(loan.recordId, "AUDIO_OCS", loan.rssRhId)
                loan.isVideo() -> repository.getRecordMediaInfo(loan.recordId, "VIDEO_OCS", loan.rssRhId)
                else -> repository.getRecordMediaInfo(loan.recordId, "AUDIO_OCS", loan.rssRhId)
            }
}
