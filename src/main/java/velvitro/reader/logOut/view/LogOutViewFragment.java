/*
 * Shows the signed-in user's profile screen with name, vendor, an ID barcode and optional
 * virtual-card and password buttons, and runs the logout confirmation flow. getInstance hands out
 * one static instance, which onDestroy clears. onCreateView binds the view fields and creates the
 * LogOutPresenterImpl. onViewCreated then sets up the barcode and decides button visibility from
 * the white-label flag and the presenter. The continue button checks connectivity, asks for
 * confirmation and calls presenter.logout, and the LogOutView methods show progress or an error,
 * reload the photo, sign out of Google and relaunch MainActivity with a logout action; a child
 * UserDataViewFragment created by updateViewsForAction takes the barcode area's place and is shown
 * or hidden through changeMode.
 */
package velvitro.reader.logOut.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import app.logout.LogoutPresenter;
import app.logout.ProfileEditMode;
import app.user.account.UserAccountFragment;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import es.velvitro.digitalbaseltd.R;

import java.text.SimpleDateFormat;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.logOut.presenter.LogOutPresenterImpl;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.main.view.MainNavigator;
import velvitro.reader.userData.view.UserDataViewFragment;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.BarcodeUtils;
import velvitro.reader.utils.data.AnalyticsTracker;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.network.NetworkUtils;
import velvitro.reader.utils.widgets.CircleUserPhoto;
import velvitro.reader.utils.widgets.LinealDotAnimation;

/**
 * Log Out Fragment
 *
 */
@SuppressLint("SimpleDateFormat")
public class LogOutViewFragment extends BaseFragment implements View.OnClickListener, LogOutView {

    /**
     * The singleton instance.
     */
    private static LogOutViewFragment instance;
    /**
     * The txUserName.
     */
    @BindView(R.id.txUserName)
    TextView txUserName;

    /**
     * The vendor text view.
     */
    @BindView(R.id.txVendorId)
    TextView txVendor;

    /**
     * The photo image view.
     */
    @BindView(R.id.user_photo)
    CircleUserPhoto mUserPhoto;

    /**
     * The change password icon.
     */
    @BindView(R.id.ivChangePassword)
    View ivChangePassword;

    /**
     * Logo Library
     */
    @BindView(R.id.logoLibrary)
    AppCompatImageView logoLibrary;
    /**
     * App logo.
     */
    @BindView(R.id.app_logo)
    CircleUserPhoto mAppLogo;

    /**
     * The bar code image.
     */
    @BindView(R.id.bar_code_image_container)
    AppCompatImageView mvBarCode;

    /**
     * The user id label.
     */
    @BindView(R.id.lb_user_id)
    TextView mLabelIdUser;

    /**
     * The toogle view.
     */
    @BindView(R.id.bt_toggle_carnet)
    View mToogleButton;

    /**
     * The toogle view.
     */
    @BindView(R.id.bt_toggle_password)
    View mPasswordButton;

    /**
     * The virtual card icon.
     */
    @BindView(R.id.ic_carnet)
    View mCarnetIcon;

    /**
     * Made visible or invisible together with mCarnetIcon, following the virtual-card
     * configuration flag.
     */
    @BindView(R.id.label_button_virtual_card)
    View mLabelVirtualCard;

    /**
     * Set once in onCreateView to the barcode privacy notice.
     */
    @BindView(R.id.txCondition)
    TextView txCondition;

    /**
     * Started on every resume and again each time the fragment is shown after being hidden.
     */
    @BindView(R.id.lineal_dot_animation)
    LinealDotAnimation mLinealDotAnimation;

    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScroll;

    /**
     * Holds the child UserDataViewFragment; made visible in place of the barcode container when a
     * profile action is chosen.
     */
    @BindView(R.id.container_user_data)
    FrameLayout container_user_data;

    /**
     * Holds the barcode; hidden while the user-data container is shown and made visible again for
     * the VIRTUAL_CARD action.
     */
    @BindView(R.id.container_layout_bar_code)
    FrameLayout container_layout_bar_code;

    /**
     * Set to GONE, taking no space, when virtual cards are disabled in the stored configuration.
     */
    @BindView(R.id.btnVirtualCard)
    ConstraintLayout btnVirtualCard;

    /**
     * Hidden for white-label builds; otherwise shown only when the presenter allows password
     * changes.
     */
    @BindView(R.id.btnPassword)
    ConstraintLayout btnPassword;

    //STRINGS
    @BindString(R.string.ASSOCIATED)
    String mTitle;

    /**
     * The text that showLogoutError displays.
     */
    @BindString(R.string.LOGOUT_ERROR_NO_INTERNET)
    String strLogoutErrorMessage;

    /**
     * Resource flag read at bind time; when it is false, signOutOfGoogle does nothing.
     */
    @BindBool(R.bool.hasOauthLoginWithGoogle)
    boolean hasOauthLoginWithGoogle;

    @BindString(R.string.STRING_INFO_LAST_ACCESS)
    String strLastAccess;

    /**
     * The presenter of the log out view.
     */
    private LogOutPresenterImpl presenter;

    /**
     * Formats as 24-hour hours and minutes, for example 14:05; no locale is passed, which is what
     * the class-level lint suppression covers.
     */
    private SimpleDateFormat formatterDate = new SimpleDateFormat("HH:mm");
    /**
     * The main view
     */
    private MainNavigator mainView;
    /**
     * The Options Menu
     */
    private Menu optionsMenu;
    private ProfileEditMode appMode = ProfileEditMode.DEFAULT;
    /**
     * Null until showUserDataFragment runs, and replaced by a new object on each of its calls;
     * while null, the password button does nothing.
     */
    private UserDataViewFragment userDataFragment;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public LogOutViewFragment() {
    }

    /**
     * Created on the first call only. Later calls return the same object, with its views and
     * presenter, until that object is destroyed.
     */
    public static LogOutViewFragment getInstance() {
        if (instance == null) {
            instance = new LogOutViewFragment();
        }
        return instance;
    }

    private void setupBarCode() {
        // The label puts "ID: " before the id, while the barcode below encodes the raw id from the
        // same preference.
        mLabelIdUser.setText("ID: ".concat(AppPreferences.getInstance().getUserId()));
        // Measured width and height are 0 until layout has run, so the bitmap is built from a
        // layout listener rather than directly here.
        mvBarCode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int imageWidth = mvBarCode.getMeasuredWidth();
                int imageHeight = mvBarCode.getMeasuredHeight();

                // Layout passes that report a zero dimension are ignored, and the listener stays
                // registered for the next pass.
                if (imageWidth > 0 && imageHeight > 0) {
                    // Removed before drawing so later layouts do not rebuild the bitmap; it is
                    // created once per view, sized to the measured image view.
                    mvBarCode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mvBarCode.setImageBitmap(BarcodeUtils.createBarcode(AppPreferences.getInstance().getUserId(), 2,
                            imageWidth, imageHeight));
                }
            }
        });

    }


    /**
     * Inflates the layout and binds the fields before any of them is read. The presenter is
     * created here, so the view and presenter are rebuilt each time this runs, while the singleton
     * fragment object itself persists.
     */
    @SuppressLint("DefaultLocale")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_log_out_layout, container, false);
        ButterKnife.bind(this, rootView);
        setToolbarTitle(mTitle);
        setHasOptionsMenu(true);
        presenter = new LogOutPresenterImpl(this, new LogoutPresenter());
        // Name and vendor are read from stored preferences only here; showing the fragment again
        // after hiding it does not refresh them.
        txUserName.setText(AppPreferences.getInstance().getUserName());
        txVendor.setText(AppPreferences.getInstance().getVendorName());
        txCondition.setText(R.string.STRING_INFO_PRIVACY_BARCODE);

        App.initialize();
        setupVirtualCard();

        return rootView;
    }

    /**
     * One configuration flag drives all three views: the button becomes GONE and takes no space,
     * while the icon and label only turn INVISIBLE and keep theirs.
     */
    private void setupVirtualCard() {
        btnVirtualCard.setVisibility(AppPreferences.getInstance().getConfigurationResponse().isVirtualCardEnabled() ? View.VISIBLE : View.GONE);
        mCarnetIcon.setVisibility(AppPreferences.getInstance().getConfigurationResponse().isVirtualCardEnabled() ? View.VISIBLE : View.INVISIBLE);
        mLabelVirtualCard.setVisibility(AppPreferences.getInstance().getConfigurationResponse().isVirtualCardEnabled() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Runs after onCreateView, so the bound fields and the presenter already exist. White-label
     * builds always hide the app logo, vendor and password button; other builds load the logo and
     * let presenter.isPasswordChangeEnabled decide the password button.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupBarCode();
        if (AppUtils.isWhiteLabelApp()) {
            mAppLogo.setVisibility(View.GONE);
            txVendor.setVisibility(View.GONE);
            btnPassword.setVisibility(View.GONE);

        } else {
            mAppLogo.loadAppLogo();
            btnPassword.setVisibility(presenter.isPasswordChangeEnabled() ? View.VISIBLE : View.GONE);
        }


    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    @OnClick({R.id.btnVirtualCard, R.id.btnPassword, R.id.continueBtn})
    public void onClick(View v) {
        // Handles the three clicks wired up in the binding class, matched by view id.
        int id = v.getId();
        // Acts only once showUserDataFragment has created a child. It turns off edit mode and
        // calls changeMode with fromBackPressed true, which shows the child and hides the first
        // options-menu item.
        if (id == R.id.btnPassword) {
            if (userDataFragment != null) {
                AnalyticsTracker.getInstance().trackEvent("EVENT_EDIT_PASSWORD");
                userDataFragment.setEditMode(false);
                changeMode(ProfileEditMode.EDIT_PASS, true);
            }
        } else if (id == R.id.btnVirtualCard) {
            // VIRTUAL_CARD matches no case in changeMode, so that call only hides the first
            // options-menu item; the title change is the visible effect here.
            AnalyticsTracker.getInstance().trackEvent("EVENT_VIRTUAL_CARD");
            setToolbarTitle(getString(R.string.STRING_MESSSAGE_LOG_OUT_CARNET));
            changeMode(ProfileEditMode.VIRTUAL_CARD, true);
        } else if (id == R.id.continueBtn) {
            // Logout first goes through a connectivity check and a confirmation dialog, not
            // straight to the presenter.
            requestLogout();
        }
    }
    /* Public methods *********************************************************/

    @Override
    public void onHiddenChanged(boolean isVisibleInScreen) {
        // Android passes true when the fragment becomes hidden, so this block runs when it is
        // shown again. It reloads the photos and logos and restarts the dot animation.
        super.onHiddenChanged(isVisibleInScreen);
        if (!isVisibleInScreen) {
            if (!AppUtils.isWhiteLabelApp()) {
                mAppLogo.loadAppLogo();
            }
            mUserPhoto.loadUserPhoto();
            GlideHelper.getInstance().loadImage(AppPreferences.getInstance().getLogoCarnet(), logoLibrary,
                    R.drawable.acsm_thumbnail);

            mLinealDotAnimation.start();
        }
    }

    /**
     * Reloads the user photo
     */
    @Override
    public void resetUserPhoto() {
        mUserPhoto.loadUserPhoto();
    }

    /**
     * Shows the log out progress dialog
     */
    @Override
    public void showLogoutProgress() {
        String strLoggout = getString(R.string.LOGOUT_BUTTON);
        String strProgress = getString(R.string.LOGIN_CLOSING_SESSION);

        showProgressDialog(strLoggout, strProgress);

    }

    /**
     * Handler the dismiss progressbar
     */
    @Override
    public void hideProgress() {
        hideProgressDialog(); // parent method
    }

    /**
     * This method sign out the user of the current session
     */
    @Override
    public void signOutOfGoogle() {
        // Nothing happens unless the resource flag is on and Google reports a last signed-in
        // account.
        if (hasOauthLoginWithGoogle) {
            GoogleSignInAccount googleLogin = GoogleSignIn.getLastSignedInAccount(requireActivity());
            if (googleLogin != null) {
                // The same client id string is passed both for the ID token and for the server
                // auth code.
                GoogleSignInOptions signInOptions = new GoogleSignInOptions
                        .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestIdToken(getString(R.string.oauth_client_id))
                        .requestServerAuthCode(getString(R.string.oauth_client_id))
                        .build();
                GoogleSignInClient signInClient = GoogleSignIn.getClient(requireActivity(), signInOptions);
                // signOut returns a task that is not awaited, so this method returns before the
                // sign-out has finished.
                signInClient.signOut();
            }
        }
    }

    /**
     * Called when the log out succeeds
     */
    @Override
    public void onLogoutSuccess() {
        launchLogout();
    }

    /**
     * Launches the main activity with the logout action
     */
    public void launchLogout() {
        // The action string is the only thing marking this start as a logout; no extras or flags
        // are added.
        Intent main = new Intent(getActivity(), MainActivity.class);
        main.setAction("action_user_logout");
        startActivity(main);
    }

    /**
     * Handler error of logout
     */
    @Override
    public void showLogoutError() {
        showError(strLogoutErrorMessage);
    }

    /**
     * Swaps the barcode container for the user-data container and puts a new UserDataViewFragment
     * there, replacing any earlier child.
     */
    private void showUserDataFragment(final UserAccountFragment.MenuOption type) {
        container_user_data.setVisibility(View.VISIBLE);
        container_layout_bar_code.setVisibility(View.GONE);

        userDataFragment = new UserDataViewFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container_user_data, userDataFragment);
        // commit only schedules the transaction, so setEditMode below runs on the new object
        // before it is attached.
        transaction.commit();
        // Edit mode is on only for EDIT_PROFILE; CHANGE_PASS opens the child with edit mode off.
        final boolean userDataModeEdit = type.equals(UserAccountFragment.MenuOption.EDIT_PROFILE);
        userDataFragment.setEditMode(userDataModeEdit);
    }

    /** The tutors loaded after the personal-data form opened are listed there. */
    public void showTutors() {
        // isAdded covers the gap after commit, when the child exists but is not yet attached, as
        // well as the time before any child exists.
        if (userDataFragment != null && userDataFragment.isAdded()) {
            userDataFragment.showTutors();
        }
    }

    /**
     * CHANGE_PASS hides the photo and name and shows the change-password icon; EDIT_PROFILE shows
     * the photo but leaves the name as it was; both open a new child fragment. VIRTUAL_CARD hides
     * the icon and switches back to the barcode without removing the child, and any other value
     * changes nothing.
     */
    public void updateViewsForAction(UserAccountFragment.MenuOption type) {
        switch (type) {
            case CHANGE_PASS:
                mUserPhoto.setVisibility(View.GONE);
                txUserName.setVisibility(View.GONE);
                ivChangePassword.setVisibility(View.VISIBLE);
                showUserDataFragment(type);
                break;
            case EDIT_PROFILE:
                ivChangePassword.setVisibility(View.GONE);
                mUserPhoto.setVisibility(View.VISIBLE);
                showUserDataFragment(type);
                break;
            case VIRTUAL_CARD:
                ivChangePassword.setVisibility(View.GONE);
                container_user_data.setVisibility(View.GONE);
                container_layout_bar_code.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    public void requestLogout() {
        // With no connection the user only sees an information dialog, and the presenter is never
        // called.
        if (NetworkUtils.isConnected()) {
            runOnUiThread(() -> showLogoutDialog());
        } else {
            runOnUiThread(() -> showNoConnectionDialog());
        }
    }

    private void showLogoutDialog() {
        // The confirm button leads to onLogoutConfirmed; cancel only cancels the dialog.
        showConfirmDialog(R.string.LOGOUT_BUTTON, R.string.LOGOUT_DISCLAIMER,
                R.string.LOGOUT_BUTTON, (dialog, which) -> onLogoutConfirmed(dialog, which),
                R.string.REUSABLE_KEY_CANCEL, (dialog, which) -> dialog.cancel());
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        // The dialog is dismissed before presenter.logout runs.
        dialog.dismiss();
        presenter.logout();
    }

    private void showNoConnectionDialog() {
        showInfoDialog(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION,
                R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY,
                R.string.REUSABLE_KEY_ACCEPT, (dialog, which) -> dialog.cancel());
    }

    /**
     * For EDIT_USER and EDIT_PASS, fromBackPressed true shows the child UserDataViewFragment and
     * false hides it, so showUserDataFragment must have run first for there to be a child. Other
     * modes skip the switch. In every case the first options-menu item, when a menu with items is
     * present, stays visible only when fromBackPressed is false.
     */
    public void changeMode(ProfileEditMode modePassed, boolean fromBackPressed) {

        switch (modePassed) {
            case EDIT_USER:
            case EDIT_PASS:
                if (fromBackPressed) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.show(userDataFragment);
                    transaction.commit();
                } else {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.hide(userDataFragment);
                    transaction.commit();
                }
                break;
        }
        if (optionsMenu != null && optionsMenu.size() > 0) {
            optionsMenu.getItem(0).setVisible(!fromBackPressed);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mainView stays null when the host does not implement MainNavigator.
        if (context instanceof MainNavigator) {
            mainView = (MainNavigator) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the dot animation on every resume once the view has been bound.
        if (mLinealDotAnimation != null) {
            mLinealDotAnimation.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points to this object, so destroying an
        // older fragment does not drop a newer instance.
        if (instance == this) {
            instance = null;
        }
    }

}
