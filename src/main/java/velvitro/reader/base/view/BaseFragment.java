/*
 * Base class for screens that keep typed references to the host activity from onAttach to onDetach
 * and build toolbar titles, alert dialogs and a progress dialog on it. Each show method and the
 * UI-thread helpers check getActivity() before touching the host. The one progressDialog field is
 * shared by showProgressDialog, hideProgressDialog and hideProgress, so showing a new dialog
 * dismisses the old one, and onDestroyView closes any still open. A subclass returning a layout
 * from getLayoutId has onCreateView inflate it.
 */
package velvitro.reader.base.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.main.fragments.BaseActivity;

import es.velvitro.digitalbaseltd.R;

/**
 * Base of the legacy Java screens: toolbar title, progress and message dialogs, and UI-thread runs on the host.
 * Calls made while the fragment has no host are dropped.
 */
public class BaseFragment extends Fragment {

    /**
     * At most one progress dialog at a time; null when none is showing, which hideProgressDialog
     * checks so repeated hides do nothing.
     */
    private ProgressDialog progressDialog;

    /** The host activity while attached, when it is one of the app's activities. */
    protected BaseActivity baseActivity;

    /** The host activity while attached; null once detached. */
    protected AppCompatActivity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The two checks are independent: an activity can match both, and a host matching neither
        // leaves that field unset.
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        if (context instanceof AppCompatActivity) {
            mContext = (AppCompatActivity) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so later helper calls see no host instead of the old
        // activity.
        mContext = null;
        baseActivity = null;
        super.onDetach();
    }

    /** The layout onCreateView inflates; 0 leaves the view to the subclass. */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached to container, since the fragment manager adds it;
        // returning 0 falls back to Fragment's own onCreateView.
        if (getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** The title, with the toolbar's back arrow shown or not. */
    protected void setToolbarTitle(String title, boolean showBack) {
        setToolbarTitle(title);
        // The back arrow needs the support action bar, which can be absent when the theme provides
        // none.
        if (mContext != null && mContext.getSupportActionBar() != null) {
            mContext.getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        }
    }

    public void hideProgress() {
        hideProgressDialog();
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

    /**
     * Alias of runOnUiThread with the same attached-only behaviour.
     */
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
        // getString needs an attached context, hence the check before resolving the resource.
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
        // Example: showAlertDialog(-1, msg, ok, listener) shows only the message and the button.
        if (title != -1) {
            builder.setTitle(title);
        }
        builder.show();
    }

    protected void showProgressDialog(String title, String message) {
        if (getActivity() == null) {
            return;
        }
        // Dismisses an earlier dialog first so it is not left on screen with its reference
        // overwritten.
        hideProgressDialog();
        // Indeterminate and not cancelable, so the user cannot close it; only hideProgressDialog,
        // hideProgress or onDestroyView will.
        progressDialog = ProgressDialog.show(getActivity(), title, message, true, false);
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Reset so a second call, such as onDestroyView after hideProgress, does nothing.
            progressDialog = null;
        }
    }

    protected void showError(String message) {
        if (getActivity() == null) {
            return;
        }
        // The accept button only dismisses the dialog; no callback reaches the caller.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.STRING_ERROR)
                .setMessage(message)
                .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** A title of -1 leaves the dialog without a title. */
    protected void showConfirmDialog(@StringRes int title, @StringRes int message,
                                     @StringRes int positive, DialogInterface.OnClickListener positiveListener,
                                     @StringRes int negative, DialogInterface.OnClickListener negativeListener) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener);
        if (title != -1) {
            builder.setTitle(title);
        }
        builder.show();
    }

    protected void showConfirmDialogWithText(String title, String message,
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
        // Closes the progress dialog before the view is torn down so it does not outlive the
        // screen.
        hideProgressDialog();
        super.onDestroyView();
    }
}
