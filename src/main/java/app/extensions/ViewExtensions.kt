package app.extensions

import android.widget.EditText
import java.util.Locale

/**
 * A read-only field keeps its text but takes no input and no focus; an editable one gets the given input type.
 */
fun setReadOnlyMode(editText: EditText, readOnly: Boolean, inputType: Int) {
    editText.isFocusable = !readOnly
    editText.isFocusableInTouchMode = !readOnly
    editText.isCursorVisible = !readOnly
    editText.inputType = inputType
}

/**
 * A byte count as people read it, e.g. 1536 -> "1.5 KB", 5_000_000 -> "4.8 MB".
 */
fun Long.toReadableSize(): String {
    if (this < 1024) return "$this B"
    val units = arrayOf("KB", "MB", "GB", "TB")
    var value = this / 1024.0
    var unit = 0
    while (value >= 1024 && unit < units.size - 1) {
        value /= 1024
        unit++
    }
    return String.format(Locale.US, "%.1f %s", value, units[unit])
}
