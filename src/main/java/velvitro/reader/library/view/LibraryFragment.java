/*
 * Shows the user's library as a RecyclerView list and acts as the view half of a presenter pair.
 * The constructor builds a LibraryPresenter bound to this fragment, onCreateView binds the views
 * and installs the presenter's adapter, and after that the presenter calls back through
 * LibraryView to change rows, show dialogs, snackbars and progress, or open the reader, media
 * launcher, player or record screens. User actions go the other way: swipe-to-refresh, the sort
 * menu item and the per-item options dialog pass the user's choice to the presenter. Navigation
 * goes through the hosting activity, which onAttach casts to MainNavigator. Row notifications are
 * skipped while the list or its adapter is absent.
 */
package velvitro.reader.library.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import app.download.model.Book;
import core.app.library.presenter.LibraryPresenter;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.domain.bookshelf.QuaneRelInfo;
import velvitro.reader.library.presenter.adapter.model.LibraryItemView;
import velvitro.reader.library.presenter.adapter.model.LibraryViewHolder;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.main.view.MainNavigator;
import velvitro.reader.reader.base.view.intent.ReaderIntent;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.network.NetworkUtils;
import velvitro.reader.utils.recycler.CenterLayoutManager;
import velvitro.reader.utils.widgets.DialogBuilder;
import velvitro.reader.utils.widgets.ItemOptionsAdapter;

public class LibraryFragment extends BaseFragment implements LibraryView {

    /**
     * The view fields are filled by the generated binding when ButterKnife.bind runs in
     * onCreateView, so they are null before that call.
     */
    @BindView(es.velvitro.digitalbaseltd.R.id.library_list)
    RecyclerView mLibraryRecyclerView;
    @BindView(es.velvitro.digitalbaseltd.R.id.librarySwipeRefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(es.velvitro.digitalbaseltd.R.id.library_empty)
    View libraryEmpty;
    @BindView(es.velvitro.digitalbaseltd.R.id.loading_view)
    View loadingView;

    /**
     * The resource strings are read once at bind time. The three popup labels also act as the keys
     * that onPopupOptionSelected matches against.
     */
    @BindString(es.velvitro.digitalbaseltd.R.string.BOOKSHELVES)
    String mTitle;
    @BindString(es.velvitro.digitalbaseltd.R.string.ERROR_ALERT_TITLE)
    String strTitleDownloadBook;
    @BindString(es.velvitro.digitalbaseltd.R.string.BOOKSHELF_CONFIRM_DOWNLOAD)
    String strDownloadBook;
    @BindString(es.velvitro.digitalbaseltd.R.string.STRING_MENU_SPINNER_RETURN_LOAN_LABEL)
    String strReturnLoanLabel;
    @BindString(es.velvitro.digitalbaseltd.R.string.STRING_MENU_SPINNER_DELETING_LOAN_LABEL)
    String strDeletingLoanLabel;
    @BindString(es.velvitro.digitalbaseltd.R.string.MENU_POPUP_INFORMATION_LABEL)
    String strInformationPopUpLabel;
    @BindString(es.velvitro.digitalbaseltd.R.string.STRING_MENU_POPUP_DELETE_LABEL)
    String strDeletePopUpLabel;
    @BindString(es.velvitro.digitalbaseltd.R.string.STRING_MENU_POPUP_RETURN_LOAN_LABEL)
    String strReturnLoanPopUpLabel;
    @BindString(es.velvitro.digitalbaseltd.R.string.STRING_POPUP_MESSAGE_LOADING)
    String strLoadingPopUpLabel;
    @BindString(es.velvitro.digitalbaseltd.R.string.STRING_DELETE_TITLE_ITEM)
    String mLabelDeleteTitleItem;
    @BindString(es.velvitro.digitalbaseltd.R.string.BOOKSHELF_SUCCESSFUL_DOWNLOAD)
    String msgDownloadCompleted;
    @BindString(es.velvitro.digitalbaseltd.R.string.BOOKSHELF_DOWNLOADING)
    String msgDownloading;
    @BindString(es.velvitro.digitalbaseltd.R.string.BOOKSHELF_DAMAGED_FILE)
    String msgFileError;
    @BindString(es.velvitro.digitalbaseltd.R.string.BOOKSHELF_FAILED_DOWNLOAD)
    String msgDownloadError;

    /**
     * Created in the constructor, so it exists before any lifecycle callback. It also supplies the
     * adapter shown by the list.
     */
    private LibraryPresenter presenter;
    /**
     * Set in onAttach and null until the fragment is attached, which is why onBookSelected checks
     * it.
     */
    private MainNavigator mainNavigator;
    /**
     * Set in onCreateView and used as the anchor for most snackbars, so those methods apply only
     * once the view has been created.
     */
    private View rootView;
    /**
     * Built in onCreateView. The position of each label is the number later passed to
     * presenter.sortBy: 0 is the title label, 1 the author label and 2 the reading label.
     */
    String[] sortLabels;

    public LibraryFragment() {
        this.presenter = new LibraryPresenter(this);
    }

    /**
     * Swaps the list and the empty view. The loading view is hidden in both cases, so the first
     * result, empty or not, removes it.
     */
    private void showEmptyState(boolean isEmpty) {
        mLibraryRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        libraryEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The chosen row is matched by its label text, not by its index, because the delete and
     * return-loan rows are optional. For example, if only return-loan is allowed, the labels are
     * [information, return loan], and which = 1 matches strReturnLoanPopUpLabel and calls
     * returnLoan. The comparison ignores case, and the first matching branch wins.
     */
    private void onPopupOptionSelected(ListAdapter adapter, Book book, DialogInterface dialog, int which) {
        if (adapter.getItem(which).toString().equalsIgnoreCase(strInformationPopUpLabel)) {
            presenter.openDetails(book.getRecordId());
        } else if (adapter.getItem(which).toString().equalsIgnoreCase(strDeletePopUpLabel)) {
            presenter.deleteItem(book);
        } else if (adapter.getItem(which).toString().equalsIgnoreCase(strReturnLoanPopUpLabel)) {
            presenter.returnLoan(book);
        }
    }

    /**
     * which is the index into sortLabels. A single-choice dialog stays open when an item is
     * picked, so it is dismissed here after sortBy.
     */
    private void onSortOptionSelected(DialogInterface dialog, int which) {
        this.presenter.sortBy(which);
        dialog.dismiss();
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        // Views must be changed on the main thread, so the swap goes through runOnUiThread.
        runOnUiThread(() -> showEmptyState(isEmpty));
    }

    /**
     * Shown when the sort item is tapped while a download is running. This uses a different string
     * from showDownloadInProgressError.
     */
    private void showDownloadInProgressMessage() {
        Snackbar.make(rootView, es.velvitro.digitalbaseltd.R.string.ERROR_NO_ORDERING_WHITH_DONWLOAD_IN_PROGRESS, Snackbar.LENGTH_LONG).show();
    }

    private void hideRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Rebinds every row. The adapter belongs to the presenter, so its data must already be updated
     * when this runs.
     */
    private void refreshAdapter() {
        this.mLibraryRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void notifyItemInserted(int position) {
        this.mLibraryRecyclerView.getAdapter().notifyItemInserted(position);
    }

    private void notifyItemChanged(int position) {
        this.mLibraryRecyclerView.getAdapter().notifyItemChanged(position);
    }

    private void notifyItemRemoved(int position) {
        this.mLibraryRecyclerView.getAdapter().notifyItemRemoved(position);

    }

    /**
     * The spinner is switched on before the presenter reloads. It is switched off later through
     * hideRefreshingIfAttached.
     */
    private void reloadOnRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        this.presenter.refreshLibrary();
    }

    @Override
    public void showFreeDownloadNotCompatible() {
        // A single-button alert whose accept button only closes it.
        showAlertDialog(-1
                , es.velvitro.digitalbaseltd.R.string.FREE_DOWNLOAD_NOT_COMPATIBLE
                , es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_ACCEPT,
                (d, w) -> d.dismiss());

    }

    /**
     * Progress is hidden first so it closes on both branches. The reader opens only if the book,
     * its download URL and its file path are all non-null. Otherwise the error logs the record id, or an
     * empty string when the book is null.
     */
    @Override
    public void onBookReady(Book book, String absolutePath, boolean isMultimedia) {
        hideProgress();
        if (book != null && book.getDownloadUrl() != null && absolutePath != null) {
            openReader(book, absolutePath);
        } else {
            showOpenResourceError(book == null ? "" : book.getRecordId());
        }
    }

    @Override
    public void confirmReturnLoan(final ConfirmAction action) {
        // The positive button runs the action without calling dismiss itself. Cancel only closes
        // the dialog.
        showConfirmDialog(-1
                , es.velvitro.digitalbaseltd.R.string.BOOKSHELF_RETURN_LOAN
                , es.velvitro.digitalbaseltd.R.string.CONFIRM_RETURN_LOAN
                , (d, w) -> {
                    action.run();
                }
                , es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_CANCEL,
                (d, w) -> d.dismiss());
    }

    @Override
    public void confirmStreaming(final ConfirmAction action) {

        // Accept runs the action and then closes the dialog. Cancel closes it without running the
        // action.
        showConfirmDialog(es.velvitro.digitalbaseltd.R.string.ERROR_ALERT_TITLE
                , es.velvitro.digitalbaseltd.R.string.BOOKSHELF_CONFIRM_STREAMING_USING_DATA_BUNDLE
                , es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_ACCEPT
                , (d, w) -> {
                    action.run();
                    d.dismiss();
                }
                , es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_CANCEL,
                (d, w) -> d.dismiss());

    }

    /**
     * The book's record opens over the current section.
     */
    @Override
    public void openRecord(Book book) {
        this.mainNavigator.openRecord(book.getRecordId(), velvitro.reader.record.model.network.RegisterView.USER_SCREENS);
    }

    @Override
    public void showSortDialog(int selectedOption) {
        // sortLabels must already be set by onCreateView. selectedOption marks the current choice;
        // for example, 1 preselects the author label.
        DialogBuilder dialog = new DialogBuilder(mContext);
        dialog.setTitle(App.getStringResource(es.velvitro.digitalbaseltd.R.string.SORT_ITEM));
        dialog.setSingleChoiceItems(sortLabels, selectedOption
                , (d, w) -> onSortOptionSelected(d, w));
        dialog.create().show();
    }

    @Override
    public void hideRefreshingIfAttached() {
        // The spinner is cleared only while mContext is non-null.
        if (mContext != null) {
            runOnUiThread(this::hideRefreshing);
        }
    }

    @Override
    public void showNoInternetStreamingError() {
        showError(getString(es.velvitro.digitalbaseltd.R.string.ERROR_NO_INTERNET_NO_STREAMING));
    }

    @Override
    public void showNotEnoughSpaceError() {
        showErrorMessage(es.velvitro.digitalbaseltd.R.string.BOOKSHELF_NOT_ENOUGH_SPACE);
    }

    /**
     * onBookReady passes the file path as the second argument. The last ReaderIntent flag is true
     * only when that argument is null, and onBookReady never passes null. Nothing launches while
     * mContext is null.
     */
    public void openReader(Book ebook, String mediaType) {
        hideProgress();
        if (mContext != null) {
            new ReaderIntent(mContext, ebook, mediaType, mediaType == null).launch();
        }
    }

    @Override
    public void confirmDownload(final ConfirmAction action) {
        showConfirmDialog(es.velvitro.digitalbaseltd.R.string.ERROR_ALERT_TITLE
                , es.velvitro.digitalbaseltd.R.string.BOOKSHELF_CONFIRM_DOWNLOAD_USING_DATA_BUNDLE
                , es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_ACCEPT
                , (d, w) -> {
                    action.run();
                    d.dismiss();
                }
                , es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_CANCEL,
                (d, w) -> d.dismiss());

    }

    @Override
    public void confirmDownloadWithSize(final ConfirmAction action, long sizeInMb) {
        // sizeInMb is formatted by AppUtils.formatSize and inserted into strDownloadBook with
        // String.format. Here the title and message are strings, not resource ids.
        showConfirmDialogWithText(strTitleDownloadBook
                , String.format(strDownloadBook, AppUtils.formatSize(sizeInMb))
                , es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_ACCEPT
                , (d, w) -> {
                    action.run();
                    d.dismiss();
                }
                , es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_CANCEL,
                (d, w) -> d.dismiss());
    }

    public void showFileError(String recordId) {
        // The presenter is told about the damaged record first, then the progress is hidden and
        // the error snackbar is shown.
        presenter.handleFileError(recordId);
        hideProgress();
        // The snackbar view gets color_101 as its background, the same as in showDownloadError.
        final Snackbar errorSnackBar = Snackbar.make(this.rootView,
                this.msgFileError, Snackbar.LENGTH_LONG);
        errorSnackBar.getView().setBackgroundColor(
                getContext().getResources().getColor(es.velvitro.digitalbaseltd.R.color.color_101));
        errorSnackBar.show();
    }

    @Override
    public void showRenewalSuccess() {
        // Anchored to the activity's content view instead of rootView, and skipped when there is
        // no activity.
        if (getActivity() != null) {
            Snackbar.make(getActivity().findViewById(android.R.id.content), es.velvitro.digitalbaseltd.R.string.RENEWAL_SUCCESSFUL, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void updateItemAt(int position) {
        // Does nothing before the list is bound or has an adapter. position must index the
        // adapter's current data.
        if (mLibraryRecyclerView != null && mLibraryRecyclerView.getAdapter() != null) {
            runOnUiThread(() -> notifyItemChanged(position));
        }
    }

    @Override
    public void showDownloadCompleted() {
        Snackbar.make(rootView, msgDownloadCompleted, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showStreamingUnavailable() {
        // The message depends on connectivity: when online, streaming itself is reported as
        // unavailable; when offline, the no-internet text is shown.
        boolean isOnline = NetworkUtils.isConnected();
        showError(getString(isOnline ? es.velvitro.digitalbaseltd.R.string.STRING_ERROR_MESSAGE_DIALOG_STREAMING_NOT_AVAILABLE : es.velvitro.digitalbaseltd.R.string.ERROR_NO_INTERNET_NO_STREAMING));
    }

    @Override
    public LibraryItemView findItemView(Book itemslote) {
        // Scans every adapter position, but findViewHolderForAdapterPosition returns only holders
        // that are laid out, so rows off screen are never found. A row matches when the Book in
        // its itemView tag has the same id, ignoring case. The result is null when nothing matches
        // or the list is not set up.
        if (mLibraryRecyclerView != null && mLibraryRecyclerView.getAdapter() != null) {
            for (int i = 0; i < mLibraryRecyclerView.getAdapter().getItemCount(); i++) {
                LibraryViewHolder v = (LibraryViewHolder) mLibraryRecyclerView.findViewHolderForAdapterPosition(i);
                if (v != null) {
                    Book tag = (Book) v.itemView.getTag();
                    if (tag != null && tag.getId().equalsIgnoreCase(itemslote.getId())) {
                        return (LibraryItemView) mLibraryRecyclerView.findViewHolderForAdapterPosition(i);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void removeItemAt(int position) {
        if (mLibraryRecyclerView != null && mLibraryRecyclerView.getAdapter() != null) {
            runOnUiThread(() -> notifyItemRemoved(position));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement MainNavigator, otherwise this cast throws
        // ClassCastException.
        this.mainNavigator = (MainNavigator) context;
    }

    @Override
    public void showDownloading() {
        Snackbar.make(rootView, msgDownloading, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showItemOptions(Book book) {
        // labels and icons are parallel lists, so each label's icon sits at the same index.
        // Information is always first.
        List<String> labels = new ArrayList<>();
        labels.add(strInformationPopUpLabel);
        List<Integer> icons = new ArrayList<>();
        icons.add(es.velvitro.digitalbaseltd.R.drawable.i_info_24);
        if (presenter.canDelete(book)) {
            labels.add(strDeletePopUpLabel);
            icons.add(es.velvitro.digitalbaseltd.R.drawable.i_delete_24);
        }
        if (presenter.canReturnLoan(book)) {
            labels.add(strReturnLoanPopUpLabel);
            icons.add(es.velvitro.digitalbaseltd.R.drawable.i_loan_24);
        }

        // onPopupOptionSelected gets this same adapter so it can read the label of the tapped row.
        ListAdapter adapter = new ItemOptionsAdapter(getContext(), labels, icons);
        AlertDialog.Builder builder = new DialogBuilder(mContext);
        builder.setTitle("");
        builder.setAdapter(adapter,
                (dialog, which) -> this.onPopupOptionSelected(adapter, book, dialog, which));

        builder.show();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so items left by another fragment are not shown next to the
        // library items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(es.velvitro.digitalbaseltd.R.menu.library_menu_items, menu);
    }

    @Override
    public void showLoadingPopup() {
        showProgressDialog("", strLoadingPopUpLabel);
    }

    @Override
    public void showReturnLoanPopup() {
        showProgressDialog("", strReturnLoanLabel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: ButterKnife.bind needs rootView, and every later line uses the bound
        // fields.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        setToolbarTitle(this.mTitle, false);
        setHasOptionsMenu(true);

        // The presenter's adapter is attached here, so the notify helpers and findItemView work
        // only after this point.
        mLibraryRecyclerView.setLayoutManager(new CenterLayoutManager(mContext));
        mLibraryRecyclerView.setAdapter(this.presenter.getAdapter());
        mLibraryRecyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), es.velvitro.digitalbaseltd.R.drawable.line_divider);
        dividerItemDecoration.setDrawable(drawable);
        mLibraryRecyclerView.addItemDecoration(dividerItemDecoration);

        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(this.mContext, es.velvitro.digitalbaseltd.R.color.app_color));
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this.mContext, es.velvitro.digitalbaseltd.R.color.transparent));
        // A pull gesture runs reloadOnRefresh.
        this.mSwipeRefreshLayout.setOnRefreshListener(this::reloadOnRefresh);

        TextView textView = libraryEmpty.findViewById(es.velvitro.digitalbaseltd.R.id.text_empty_message);
        // The order of this array defines the sort indexes used by showSortDialog and
        // onSortOptionSelected.
        sortLabels = new String[]{getString(es.velvitro.digitalbaseltd.R.string.STRING_TITLE_ORDER), getString(es.velvitro.digitalbaseltd.R.string.STRING_AUTHOR), getString(es.velvitro.digitalbaseltd.R.string.STRING_READING)};
        textView.setText(es.velvitro.digitalbaseltd.R.string.BOOKSHELF_EMPTY);

        return this.rootView;
    }

    @Override
    public void showDeletingLoanPopup() {
        showProgressDialog("", strDeletingLoanLabel);
    }

    @Override
    public void showDownloadInProgressError() {
        // Uses a different string from showDownloadInProgressMessage, which guards sorting.
        Snackbar.make(rootView, es.velvitro.digitalbaseltd.R.string.BOOKSHELF_ERROR_DOWNLOAD_IN_PROGRESS, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected int getLayoutId() {
        return es.velvitro.digitalbaseltd.R.layout.fragment_library_layout;
    }

    /**
     * Exposes the single presenter created in the constructor.
     */
    public LibraryPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void insertItemAt(int position) {
        if (mLibraryRecyclerView != null && mLibraryRecyclerView.getAdapter() != null) {
            runOnUiThread(() -> notifyItemInserted(position));
        }
    }

    /**
     * Lets the host pause the presenter without hiding the fragment.
     */
    public void pausePresenter() {
        if (this.presenter != null) {
            this.presenter.pause();
        }
    }

    @Override
    public void onHiddenChanged(boolean visible) {
        // The framework passes true when the fragment becomes hidden, so this branch runs when it
        // is shown again: the presenter pauses and then reloads the library.
        super.onHiddenChanged(visible);
        if (this.presenter != null && !visible) {
            this.presenter.pause();
            this.presenter.refreshLibrary();
        }
    }

    @Override
    public void openPlayer(Book book) {
        // Starts the player with the book's stream URL and name. The second argument is null.
        new app.bookshelf.open.link.NubePlayerLauncher(mContext, null, book.getStreamUrl(), book.getName()).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == es.velvitro.digitalbaseltd.R.id.sort_item) {
            // Sorting is refused while a download is in progress, and a snackbar explains why.
            if (this.presenter != null && this.presenter.isDownloadInProgress()) {
                showDownloadInProgressMessage();
            } else {
                this.presenter.showSortOptions();
            }
            // Returning true consumes the sort item. Returning false lets other handlers see any
            // other item.
            return true;
        }
        return false;
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public void confirmDelete(String itemName, final ConfirmAction action) {
        // itemName fills the placeholder in mLabelDeleteTitleItem. The confirm button runs the
        // action without calling dismiss, and cancel only closes the dialog.
        showConfirmDialogWithText(getString(es.velvitro.digitalbaseltd.R.string.STRING_DELETE_ITEM)
                , String.format(mLabelDeleteTitleItem, itemName)
                , es.velvitro.digitalbaseltd.R.string.CONFIRM_DELETE_LOAN
                ,
                (d, w) -> {
                    action.run();
                }
                , es.velvitro.digitalbaseltd.R.string.REUSABLE_KEY_CANCEL,
                (d, w) -> d.dismiss());
    }

    @Override
    public void refreshList() {
        // Does nothing while the list or its adapter is missing. Otherwise every row is rebound on
        // the main thread.
        if (mLibraryRecyclerView != null && mLibraryRecyclerView.getAdapter() != null) {
            runOnUiThread(this::refreshAdapter);
        }
    }

    @Override
    public void showIncompatibleDeviceError() {
        showError(getString(es.velvitro.digitalbaseltd.R.string.ERROR_TITLE_NOT_COMPATIBLE_WITH_DEVICE));
    }

    @Override
    public void showDownloadError() {
        // The progress is hidden before the error snackbar appears, so the spinner does not stay
        // behind the message.
        hideProgress();
        final Snackbar errorSnackBar = Snackbar.make(this.rootView,
                this.msgDownloadError, Snackbar.LENGTH_LONG);
        errorSnackBar.getView().setBackgroundColor(
                getContext().getResources().getColor(es.velvitro.digitalbaseltd.R.color.color_101));
        errorSnackBar.show();
    }

    @Override
    public void openRecordView(String url, String cover) {
        // The progress is hidden, then url is handed to the navigator as the record to open.
        hideProgress();
        this.mainNavigator.openRecord(url, velvitro.reader.record.model.network.RegisterView.USER_SCREENS);
    }

    @Override
    public void openMedia(Book ebook, boolean isNotDownloaded) {
        // Skipped when the book is null or its record id is empty. The launcher's downloaded flag
        // is the negation of isNotDownloaded.
        if (ebook != null && !ebook.getRecordId().isEmpty()) {
            new velvitro.reader.media.view.launcher.MediaLauncher(mContext, ebook.getRecordId(), !isNotDownloaded, presenter.getMediaData(ebook)).launch();
        }
    }

    @Override
    public void reloadLoans() {
        // Reloads the whole library through the presenter. The list changes arrive later through
        // the view callbacks.
        this.presenter.refreshLibrary();
    }

    @Override
    public void navigateToScreen(String screenPath) {
        this.mainNavigator.navigateToScreen(screenPath,
                     velvitro.reader.record.model.network.RegisterView.USER_SCREENS);

    }

    @Override
    public void showOpenResourceError(String recordId) {
        // Logs the record id, which is an empty string when onBookReady had no book, before
        // showing the generic open error.
        velvitro.reader.utils.data.AppLogger.log(recordId, "NULL");
        showError(getString(es.velvitro.digitalbaseltd.R.string.STRING_INTENT_ERROR_OPEN_RESOURCE));
    }

    @Override
    public void openUrl(String url) {
        this.mainNavigator.openUrl(url);
    }

    @Override
    public void onBookSelected(QuaneRelInfo quaneRelInfo) {

        // Ignored when the info is null or the fragment is not attached yet.
        if (quaneRelInfo!=null && mainNavigator!=null) {
            mainNavigator.openQuaneRel(quaneRelInfo);
        }
    }

    @Override
    public void showMessage(String messsage) {
        // Free-text messages use the same display as errors.
        showError(messsage);
    }
}
