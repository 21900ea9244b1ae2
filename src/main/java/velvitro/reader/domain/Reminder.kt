package velvitro.reader.domain

/**
 * A reading reminder: an alarm at `time` on the week days listed in `days` ("1:3:5").
 */
data class Reminder(
    var id: Int = 0,
    var title: String = "",
    var time: Long = 0,
    var days: String = "",
    var isEnabled: Boolean = true
)
