package velvitro.reader.main.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import app.core.record.model.data.Record;
import app.logout.LogoutListener;
import app.logout.LogoutPresenter;
import app.main.MainPresenter;
import app.main.fragments.BaseActivity;
import app.main.fragments.MainContainerFragment;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader.logIn.model.network.response.DeviceActivation;
import velvitro.reader.logIn.view.launcher.LoginLauncher;
import velvitro.reader.record.model.network.RegisterView;
import velvitro.reader.utils.AppUtils;
import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse;

/**
 * The main screen: a toolbar, the section container (MainContainerFragment) and the bottom menu. MainPresenter routes
 * the intents that start it (onNewIntent) and those that reach it while it runs (onNewIntentRunning).
 */
public class MainActivity extends BaseActivity implements MainNavigator {

    public static final String EXTRA_AUTO_LOGIN = "bundle_auto_login";

    private static final String TAG_CONTAINER = "main_container";

    private MainPresenter presenter;
    private MainContainerFragment container;
    private BottomNavigationView navigation;
    private View offlineBanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigation = findViewById(R.id.main_navigation);
        offlineBanner = findViewById(R.id.main_offline);
        navigation.setOnNavigationItemSelectedListener(item -> {
            loadViewByMenuId(item.getItemId());
            return true;
        });

        container = (MainContainerFragment) getSupportFragmentManager().findFragmentByTag(TAG_CONTAINER);
        if (container == null) {
            container = new MainContainerFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, container, TAG_CONTAINER)
                    .commitNow();
        }

        presenter = new MainPresenter(this);
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        presenter.onNewIntentRunning(intent);
    }

    @Override
    public void onBackPressed() {
        if (!container.closeRecord()) {
            super.onBackPressed();
        }
    }

    public MainContainerFragment getContainer() {
        return container;
    }

    private void showSection(MainContainerFragment.Section section) {
        container.showSection(section);
        setTitle(section.getTitleRes());
    }

    // ---- sections

    @Override
    public void showCatalog() {
        showSection(MainContainerFragment.Section.CATALOG);
    }

    @Override
    public void showDownloads() {
        showSection(MainContainerFragment.Section.BOOKSHELF);
    }

    @Override
    public void showNotifications() {
        showSection(MainContainerFragment.Section.NOTIFICATIONS);
    }

    @Override
    public void loadMenu() {
        if (navigation.getMenu().size() == 0) {
            navigation.inflateMenu(R.menu.main_navigation);
        }
        showMainNavigation();
    }

    @Override
    public void refreshMenu() {
        loadMenu();
    }

    @Override
    public void loadViewByMenuId(int menuItemId) {
        if (menuItemId == R.id.nav_catalog) {
            showCatalog();
        } else if (menuItemId == R.id.nav_bookshelf) {
            showDownloads();
        } else if (menuItemId == R.id.nav_notifications) {
            showNotifications();
        } else if (menuItemId == R.id.nav_account) {
            showSection(MainContainerFragment.Section.ACCOUNT);
        }
    }

    @Override
    public void resetNavigation() {
        container.closeRecord();
    }

    @Override
    public void showMainContent() {
        if (container.getCurrentSection() == null) {
            presenter.showInitialScreen();
        }
    }

    @Override
    public void showMainNavigation() {
        navigation.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMainNavigation() {
        navigation.setVisibility(View.GONE);
    }

    @Override
    public void setAppBarExpanded(boolean expanded) {
        if (getSupportActionBar() != null) {
            if (expanded) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }

    @Override
    public void showIntroPage() {
        showCatalog();
    }

    @Override
    public void showSetupPage(int page) {
        showSection(MainContainerFragment.Section.ACCOUNT);
    }

    @Override
    public void changeLanguage(String languageCode) {
        Locale locale = AppUtils.toLocale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        recreate();
    }

    // ---- records

    @Override
    public void openRecord(String recordId, RegisterView origin) {
        container.openRecord(recordId);
    }

    @Override
    public void openRecordInformation(String recordId) {
        container.openRecord(recordId);
    }

    @Override
    public void openList(String listId) {
        showCatalog();
    }

    @Override
    public void openCollection(String collectionId) {
        showCatalog();
    }

    @Override
    public void openBook(String recordId) {
        showDownloads();
    }

    @Override
    public void downloadRecord(Record record) {
        showDownloads();
    }

    @Override
    public void downloadMediaRecord(Record record) {
        showDownloads();
    }

    @Override
    public void showDownloadFile(String recordId) {
        showDownloads();
    }

    @Override
    public void refreshLibrary() {
        showDownloads();
    }

    @Override
    public void refreshOfflineContent() {
    }

    @Override
    public void showCheckoutSuccess() {
        showDownloads();
    }

    @Override
    public void showRequestHoldSuccess() {
    }

    // ---- session

    @Override
    public boolean isAutoLogin() {
        return getIntent() != null && getIntent().getBooleanExtra(EXTRA_AUTO_LOGIN, false);
    }

    @Override
    public void showLogin() {
        new LoginLauncher(this).launch();
    }

    @Override
    public void showLoggedUser() {
        hideLoading();
    }

    @Override
    public void performLogout() {
        new LogoutPresenter().logOut(new LogoutListener() {
            @Override
            public void onSuccess() {
                showLogin();
            }

            @Override
            public void onError(String message) {
                showMessage(message);
            }
        });
    }

    @Override
    public void closeSession() {
        presenter.openLoginScreen();
    }

    @Override
    public void logoutUser(String message) {
        presenter.openLoginScreen();
    }

    @Override
    public void showTokenError(String message) {
        presenter.openLoginScreen();
    }

    @Override
    public void showDeviceUnlinked() {
        presenter.openLoginScreen();
    }

    @Override
    public void showDevices(List<DeviceActivation> devices) {
        Intent intent = new Intent().setClassName(this, "velvitro.reader.deactivateDevice.view.DeactivateActivity");
        intent.putExtra("bundle_list_activation", new Gson().toJson(devices));
        startActivity(intent);
    }

    @Override
    public void showTutors(List<PatronTutorResponse> tutors) {
    }

    @Override
    public void updateProfilePicture() {
    }

    @Override
    public void showPictureDialog() {
        showSection(MainContainerFragment.Section.ACCOUNT);
    }

    @Override
    public void onReturnFromBackground() {
        presenter.onReturnToForeground();
    }

    // ---- state and messages

    @Override
    public void setOfflineMode(boolean offline) {
        offlineBanner.setVisibility(offline ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoConnection() {
        setOfflineMode(true);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String message) {
        if (message != null && !message.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
        }
    }
}
