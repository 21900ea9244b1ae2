/*
 * A vertical, horizontally centred LinearLayout that builds its own children in code: a
 * CircleUserPhoto, then a name line and a library line. loadUserData fills the two lines from
 * AppPreferences and asks the photo to load. reloadSections forwards to the view model given to
 * setViewModel and does nothing until one is set.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import velvitro.reader.utils.AppPreferences;
import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountViewModel;

/**
 * The head of the account screen: the user's picture, name and library; its sections (the account menu) come from
 * the screen's view model.
 */
public class UserProfileView extends LinearLayout {

    private final CircleUserPhoto photo;
    private final TextView name;
    private final TextView library;

    @Nullable
    private UserAccountViewModel viewModel;

    public UserProfileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 72 dp converted to pixels, used for both width and height of the photo; at a density of
        // 2.0 it is 144 × 144 px, and the cast drops any fraction.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        photo = new CircleUserPhoto(context, null);
        addView(photo, new LayoutParams(size, size));
        name = new TextView(context);
        addView(name);
        library = new TextView(context);
        addView(library);
    }

    public void setViewModel(@Nullable UserAccountViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void loadUserData() {
        AppPreferences preferences = AppPreferences.getInstance();
        name.setText(preferences.getUserName());
        library.setText(preferences.getVendorName());
        photo.loadUserPhoto();
    }

    /**
     * Without a view model the call is a no-op, so it can run before setViewModel.
     */
    public void reloadSections() {
        if (viewModel != null) {
            viewModel.loadSections();
        }
    }
}
