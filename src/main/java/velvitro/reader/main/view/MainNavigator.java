/*
 * Collects every call that MainPresenter and the section screens make on the main screen, grouped
 * into sections, records, session, and state and messages; MainActivity implements it.
 */
package velvitro.reader.main.view;

import java.util.List;

import app.core.record.model.data.Record;
import velvitro.reader.logIn.model.network.response.DeviceActivation;
import velvitro.reader.record.model.network.RegisterView;
import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse;

/**
 * The main screen as MainPresenter and the section fragments drive it: sections, records, session and messages.
 */
public interface MainNavigator {

    // ---- sections
    void showCatalog();

    /**
     * In MainActivity, download, checkout and library-refresh calls all end here, showing the
     * bookshelf.
     */
    void showDownloads();

    void showNotifications();

    void loadMenu();

    void refreshMenu();

    /**
     * Takes a bottom-menu item id. MainActivity ignores ids it does not map.
     */
    void loadViewByMenuId(int menuItemId);

    void resetNavigation();

    void showMainContent();

    void showMainNavigation();

    void hideMainNavigation();

    void setAppBarExpanded(boolean expanded);

    void showIntroPage();

    /**
     * MainActivity shows the account section for every page value.
     */
    void showSetupPage(int page);

    void changeLanguage(String languageCode);

    // ---- records
    void openRecord(String recordId, RegisterView origin);

    void openRecordInformation(String recordId);

    void openList(String listId);

    void openCollection(String collectionId);

    void openBook(String recordId);

    void downloadRecord(Record record);

    void downloadMediaRecord(Record record);

    void showDownloadFile(String recordId);

    /** A link of the app's screens (the legacy library screen's links). */
    void navigateToScreen(String screenPath, RegisterView origin);

    void openUrl(String url);

    void openQuaneRel(velvitro.reader.domain.bookshelf.QuaneRelInfo quaneRelInfo);

    void refreshLibrary();

    /**
     * MainActivity leaves this empty.
     */
    void refreshOfflineContent();

    void showCheckoutSuccess();

    void showRequestHoldSuccess();

    // ---- session
    boolean isAutoLogin();

    void showLogin();

    void showLoggedUser();

    void performLogout();

    void closeSession();

    /**
     * MainActivity ignores the message and sends the user to login through the presenter.
     */
    void logoutUser(String message);

    void showTokenError(String message);

    void showDeviceUnlinked();

    void showDevices(List<DeviceActivation> devices);

    /**
     * MainActivity does not read the list; it only tells LogOutViewFragment to show tutors.
     */
    void showTutors(List<PatronTutorResponse> tutors);

    void updateProfilePicture();

    void showPictureDialog();

    void onReturnFromBackground();

    // ---- state and messages
    void setOfflineMode(boolean offline);

    void showNoConnection();

    /**
     * Empty in MainActivity.
     */
    void hideLoading();

    void showMessage(String message);
}
