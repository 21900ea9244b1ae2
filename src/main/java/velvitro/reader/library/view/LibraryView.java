/*
 * Defines the callbacks a library presenter uses to drive its screen: list row changes, empty and
 * refresh state, confirm dialogs, error and progress messages, and navigation to readers, players
 * and records. LibraryFragment implements every method. Confirmations hand the presenter's
 * follow-up work to the dialog as a ConfirmAction.
 */
package velvitro.reader.library.view;

import app.download.model.Book;

import velvitro.reader.domain.bookshelf.QuaneRelInfo;
import velvitro.reader.library.presenter.adapter.model.LibraryItemView;

public interface LibraryView {

    void showFreeDownloadNotCompatible();

    /**
     * LibraryFragment treats the second argument as a file path and opens the reader only when it
     * and the book's download URL are non-null.
     */
    void onBookReady(Book ebook, String format, boolean isNotDownloaded);

    void confirmReturnLoan(ConfirmAction action);

    void setEmptyState(boolean isEmpty);

    void confirmStreaming(ConfirmAction action);

    void openRecord(Book ebook);

    void showSortDialog(int selectedOption);

    void hideRefreshingIfAttached();

    void showNoInternetStreamingError();

    void showNotEnoughSpaceError();

    void confirmDownload(ConfirmAction action);

    void confirmDownloadWithSize(ConfirmAction action, long sizeInMb);

    void showRenewalSuccess();

    void updateItemAt(int position);

    void showDownloadCompleted();

    void showStreamingUnavailable();

    LibraryItemView findItemView(Book ebook);

    void removeItemAt(int position);

    void showDownloading();

    void showItemOptions(Book ebook);

    void showLoadingPopup();

    void showReturnLoanPopup();

    void showDeletingLoanPopup();

    void showDownloadInProgressError();

    void insertItemAt(int position);

    void openPlayer(Book url);

    void hideProgress();

    void confirmDelete(String itemName, ConfirmAction action);

    void refreshList();

    void showIncompatibleDeviceError();

    void showDownloadError();

    void openRecordView(String url, String cover);

    void openMedia(Book ebook, boolean isNotDownloaded);

    void reloadLoans();

    void navigateToScreen(String screenPath);

    void showOpenResourceError(String recordId);

    void openUrl(String url);

    void onBookSelected(QuaneRelInfo quaneRelInfo);

    void showMessage(String messsage);


    /**
     * The work a confirm dialog runs from its positive button. Cancel never calls it.
     */
    interface ConfirmAction {
        void run();
    }
}
