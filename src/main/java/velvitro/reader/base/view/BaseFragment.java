package velvitro.reader.base.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.main.fragments.BaseActivity;

import es.velvitro.digitalbaseltd.R;

/**
 * Base of the legacy Java screens: toolbar title, progress and message dialogs, and UI-thread runs on the host.
 * Calls made while the fragment has no host are dropped.
 */
public class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    /** The host activity while attached, when it is one of the app's activities. */
    protected BaseActivity baseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
    }

    protected void setToolbarTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    protected void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    protected void runOnUi(Runnable runnable) {
        runOnUiThread(runnable);
    }

    protected void showMessageDialog(String message, DialogInterface.OnClickListener listener) {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, listener)
                .show();
    }

    protected void showErrorMessage(@StringRes int message) {
        if (getActivity() != null) {
            showError(getString(message));
        }
    }

    protected void showNoConnectionMessage() {
        showErrorMessage(R.string.REUSABLE_KEY_NO_CONNECTION);
    }

    /** A title of -1 leaves the dialog without a title. */
    protected void showAlertDialog(int title, @StringRes int message, @StringRes int button,
                                   DialogInterface.OnClickListener listener) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(button, listener);
        if (title != -1) {
            builder.setTitle(title);
        }
        builder.show();
    }

    protected void showProgressDialog(String title, String message) {
        if (getActivity() == null) {
            return;
        }
        hideProgressDialog();
        progressDialog = ProgressDialog.show(getActivity(), title, message, true, false);
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void showError(String message) {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.STRING_ERROR)
                .setMessage(message)
                .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, (dialog, which) -> dialog.dismiss())
                .show();
    }

    protected void showConfirmDialog(@StringRes int title, @StringRes int message,
                                     @StringRes int positive, DialogInterface.OnClickListener positiveListener,
                                     @StringRes int negative, DialogInterface.OnClickListener negativeListener) {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .show();
    }

    protected void showInfoDialog(@StringRes int title, @StringRes int message,
                                  @StringRes int button, DialogInterface.OnClickListener listener) {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .show();
    }

    @Override
    public void onDestroyView() {
        hideProgressDialog();
        super.onDestroyView();
    }
}
