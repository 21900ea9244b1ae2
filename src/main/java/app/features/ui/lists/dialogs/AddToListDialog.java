package app.features.ui.lists.dialogs;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.main.fragments.BottomListsDialogFragment;
import velvitro.reader_kotlin.ui.commons.models.BottomListOption;

/**
 * Offers the patron's lists to add a record to, in the lists bottom sheet.
 */
public class AddToListDialog {

    private static final String TAG = "add_to_list";

    private final FragmentManager fragmentManager;
    private final String recordId;
    private final ArrayList<BottomListOption> lists;
    private BottomListsDialogFragment dialog;

    public AddToListDialog(Context context, FragmentManager fragmentManager, String recordId,
                           ArrayList<BottomListOption> lists) {
        this.fragmentManager = fragmentManager;
        this.recordId = recordId;
        this.lists = lists;
    }

    public void show() {
        dialog = BottomListsDialogFragment.Factory.newInstance(lists);
        dialog.show(fragmentManager, TAG + recordId);
    }

    /** Shows the sheet again with the lists as they are now. */
    public void refresh() {
        if (dialog != null) {
            dialog.dismiss();
        }
        show();
    }
}
