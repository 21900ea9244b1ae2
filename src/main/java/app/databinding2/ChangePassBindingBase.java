/*
 * Holds the views of the password change screen as final public fields that a subclass's
 * constructor passes in. Three edit texts take the old, the new and the confirmed password, each
 * inside its own text input layout. The new and confirm layouts are TextInputLayoutError, while
 * the current-password layout is a plain TextInputLayout. Binding a ChangePassViewModel to these
 * views is left to the subclass through the abstract setViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.CircleUserPhoto;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.TextInputLayoutError;
import velvitro.reader_kotlin.ui.changePass.viewmodels.ChangePassViewModel;

/**
 * Base of the password change screen's binding (layout activity_changed_pass); ChangePassBinding binds it.
 */
public abstract class ChangePassBindingBase extends ViewDataBinding {

    @NonNull
    public final ButtonView btnCancel;
    @NonNull
    public final ButtonView btnSave;
    @NonNull
    public final AppCompatEditText editConfirmNewPassword;
    @NonNull
    public final AppCompatEditText editNewPassword;
    @NonNull
    public final AppCompatEditText editOldPassword;
    @NonNull
    public final LinearLayout framePassword;
    @NonNull
    public final NotTouchableLoadingView loadingView;
    @NonNull
    public final TextInputLayoutError textConfirmPassword;
    @NonNull
    public final TextInputLayout textCurrentPassword;
    @NonNull
    public final TextInputLayoutError textNewPassword;
    @NonNull
    public final AppCompatTextView txtSecurity;
    @NonNull
    public final AppCompatTextView txtUserName;
    @NonNull
    public final CircleUserPhoto userPhoto;

    /**
     * Arguments are stored in order without checks. The binding component, root and local field
     * count go to ViewDataBinding, where the count sets how many observable fields the subclass
     * can register.
     */
    protected ChangePassBindingBase(Object bindingComponent, View root, int localFieldCount,
            ButtonView btnCancel, ButtonView btnSave, AppCompatEditText editConfirmNewPassword,
            AppCompatEditText editNewPassword, AppCompatEditText editOldPassword, LinearLayout framePassword,
            NotTouchableLoadingView loadingView, TextInputLayoutError textConfirmPassword,
            TextInputLayout textCurrentPassword, TextInputLayoutError textNewPassword, AppCompatTextView txtSecurity,
            AppCompatTextView txtUserName, CircleUserPhoto userPhoto) {
        super(bindingComponent, root, localFieldCount);
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.editConfirmNewPassword = editConfirmNewPassword;
        this.editNewPassword = editNewPassword;
        this.editOldPassword = editOldPassword;
        this.framePassword = framePassword;
        this.loadingView = loadingView;
        this.textConfirmPassword = textConfirmPassword;
        this.textCurrentPassword = textCurrentPassword;
        this.textNewPassword = textNewPassword;
        this.txtSecurity = txtSecurity;
        this.txtUserName = txtUserName;
        this.userPhoto = userPhoto;
    }

    /**
     * The subclass decides how the model reaches these views; no model is stored and no getter
     * exists at this level.
     */
    public abstract void setViewModel(@Nullable ChangePassViewModel viewModel);
}
