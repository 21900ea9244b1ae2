/*
 * Three states an invitation can be in: active, not sent or expired.
 */
package velvitro.reader.domain.account

enum class InvitationStatus {
    ACTIVE,
    NOT_SENT,
    EXPIRED
}
