package velvitro.reader.userData.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.utils.AppPreferences;

/**
 * The user's personal data inside the account screen (LogOutViewFragment): edit mode for the profile, not for the
 * password change. It shows the stored patron's name and e-mail.
 */
public class UserDataViewFragment extends BaseFragment {

    private boolean editMode;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView data = new TextView(inflater.getContext());
        AppPreferences preferences = AppPreferences.getInstance();
        String email = preferences.getPatronsResponse().getEmail();
        data.setText(preferences.getUserName() + (email == null ? "" : "\n" + email));
        return data;
    }
}
