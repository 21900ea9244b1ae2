/*
 * Shows information messages as dialogs, using the context kept from construction; each
 * showInformation call builds and shows a new InformationDialog.
 */
package app.information;

import android.content.Context;

import es.velvitro.digitalbaseltd.R;

import app.message.InformationMessage;
import velvitro.reader.information.view.InformationView;
import velvitro.reader.information.view.dialog.InformationDialog;

public class InformationPresenter {

    private final Context context;

    public InformationPresenter(Context context, InformationView view) {

        this.context = context;

        String connectionError = context.getResources()
                                        .getString(
                                                R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY);

        String genericError = context.getResources()
                                     .getString(R.string.REUSABLE_KEY_GENERIC_ERROR);
    }


    /**
     * Each call creates a separate dialog; earlier dialogs are not dismissed here.
     */
    public void showInformation(InformationMessage message) {
        new InformationDialog(context, message).show();
    }

}
