/*
 * Converts a challenge from the server response to the domain Challenge, then from that to
 * ChallengeUi, in that order. The first step defaults a null name or target to an empty string and
 * a null amount or progress to 0. It parses state, type and time unit through each enum's
 * fromString. The second step reduces createdBy to a flag and target to a number.
 */
package velvitro.reader_kotlin.data.server.challenges

import challenges.ui.model.ChallengeUi
import velvitro.reader.domain.challenge.Challenge
import velvitro.reader.domain.challenge.ChallengeState
import velvitro.reader.domain.challenge.ChallengeType
import velvitro.reader.domain.challenge.ChallengeTimeUnit
import velvitro.reader_kotlin.data.server.challenges.response.ChallengeResponse

fun ChallengeResponse.toChallengeDomain(): Challenge {
    return Challenge(
        id = this.id,
        name = this.name ?: "",
        state = ChallengeState.fromString(this.state),
        type = ChallengeType.fromString(this.type),
        startDate = this.startDate,
        endDate = this.endDate,
        `public` = this.isPublic,
        createdBy = this.createdBy,
        personal = this.personal,
        amount = this.amount ?: 0,
        progress = this.progress ?: 0,
        timeUnit = ChallengeTimeUnit.fromString(this.timeUnit),
        target = this.target ?: "",
        success = this.success
    )
}

/**
 * A target that is empty or not an integer gives 0.
 * createdBy is true only for "ADMIN".
 */
fun Challenge.toChallengeData(): ChallengeUi {
    // The public and personal fields are not carried over. target is not trimmed, so " 12" also
    // gives 0.
    return ChallengeUi(
        id = this.id,
        name = this.name,
        isCreatedByAdmin = this.createdBy == "ADMIN",
        type = this.type,
        target = this.target.toIntOrNull() ?: 0,
        progress = this.progress,
        startDate = this.startDate,
        endDate = this.endDate,
        amount = this.amount,
        timeUnit = this.timeUnit,
        state = this.state,
        success = this.success
    )
}
