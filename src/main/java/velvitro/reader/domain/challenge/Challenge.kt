/*
 * Immutable record of one challenge. State, type and timeUnit are enum values, amount and progress
 * are Ints, and startDate and endDate are Longs. The property public is written in backticks
 * because public is a Kotlin modifier keyword.
 */
package velvitro.reader.domain.challenge

data class Challenge(val id: Int,
                          val name: String,
                          val state: ChallengeState,
                          val type: ChallengeType,
                          val startDate: Long,
                          val endDate: Long,
                          val `public`: Boolean,
                          val target: String,
                          val personal: Boolean,
                          val amount: Int,
                          val progress: Int,
                          val timeUnit: ChallengeTimeUnit,
                          val createdBy: String,
                          val success: Boolean)
