package app.features.ui.lists.dialogs

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.core.usecases.lists.ManageListsUseCase
import app.data.repository.UserListRepository
import app.main.fragments.BottomListsDialogFragment
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import velvitro.reader.record.view.RecordInfoFragment
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.ui.commons.models.BottomListOption

/**
 * Offers the patron's lists to add a record to, in the lists bottom sheet; an option's position is its list's id.
 * Picking a list adds the record to it, or takes it out when the list holds it already; a list made there holds it.
 */
class AddToListDialog(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val recordId: String,
    private val lists: ArrayList<BottomListOption>
) : KoinComponent {

    private val manageLists: ManageListsUseCase by inject()
    private val userLists: UserListRepository by inject()
    private var dialog: BottomListsDialogFragment? = null

    private val userId: String
        get() = AppPreferences.getInstance().userId

    fun show() {
        dialog = BottomListsDialogFragment.newInstance(lists).also {
            it.onPositionSelected = ::onListPicked
            it.onCreateNewList = ::createList
            it.show(fragmentManager, TAG + recordId)
        }
    }

    /** Shows the sheet again with the lists as they are now. */
    fun refresh() {
        dialog?.dismiss()
        show()
    }

    /** The record card the sheet is shown over. */
    private fun recordCard() = dialog?.parentFragment as? RecordInfoFragment

    private fun onListPicked(listId: Int) {
        val option = lists.first { it.position == listId }
        val card = recordCard()
        run({
            val held = userLists.getList(listId).first().items?.firstOrNull { it.recordId == recordId }
            if (held == null) manageLists.addRecord(userId, listId, recordId).first()
            else manageLists.removeRecord(userId, listId, held.id).first()
            held == null
        }) { added ->
            option.isChecked = added
            if (added) card?.showAddToListToast()
        }
    }

    private fun createList() {
        val card = recordCard()
        ListNameDialog.show(context, "", { name ->
            run({ manageLists.createList(userId, name, "", false, recordId).first() }) { list ->
                lists.add(BottomListOption(list.name, list.id, true))
                card?.showListsDialog() ?: refresh()
            }
        })
    }

    /** A failure is told and the sheet shown again as the lists are. */
    private fun <T> run(work: suspend () -> T, onDone: (T) -> Unit) {
        (context as LifecycleOwner).lifecycleScope.launch {
            val result = try {
                work()
            } catch (e: Exception) {
                Toast.makeText(context, R.string.REUSABLE_KEY_GENERIC_ERROR, Toast.LENGTH_LONG).show()
                refresh()
                return@launch
            }
            onDone(result)
        }
    }

    companion object {
        private const val TAG = "add_to_list"
    }
}
