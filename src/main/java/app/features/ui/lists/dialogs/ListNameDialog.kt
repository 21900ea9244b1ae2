package app.features.ui.lists.dialogs

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import es.velvitro.digitalbaseltd.R

/**
 * Asks for a list's name: of a new list, or of one of the patron's to rename (with [onDelete], also to delete it).
 */
object ListNameDialog {

    fun show(context: Context, name: String, onName: (String) -> Unit, onDelete: (() -> Unit)? = null) {
        val field = EditText(context).apply {
            id = R.id.list_name
            setHint(R.string.LISTS_LIST_NAME)
            setText(name)
        }
        AlertDialog.Builder(context)
            .setTitle(if (onDelete == null) R.string.LISTS_CREATE_NEW_LIST else R.string.LISTS_LIST_NAME)
            .setView(field)
            .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT) { _, _ -> onName(field.text.toString()) }
            .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null)
            .apply { onDelete?.let { delete -> setNeutralButton(R.string.LISTS_DELETE_LIST) { _, _ -> delete() } } }
            .show()
    }
}
