package velvitro.reader.information.view.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.message.InformationMessage;
import es.velvitro.digitalbaseltd.R;

/**
 * A dialog with the message's title and text, closed by its accept button.
 */
public class InformationDialog extends AlertDialog {

    public InformationDialog(Context context, InformationMessage message) {
        super(context);
        setTitle(message.getTitle());
        setMessage(message.getMessage());
        setButton(BUTTON_POSITIVE, context.getString(R.string.REUSABLE_KEY_ACCEPT), (dialog, which) -> dialog.dismiss());
    }
}
