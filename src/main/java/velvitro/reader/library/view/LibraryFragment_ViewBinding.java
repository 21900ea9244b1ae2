/*
 * Fills a LibraryFragment's fields from its inflated view, which ButterKnife.bind calls in
 * onCreateView. The required lookups fail when the layout has no view with the matching id, and
 * both view casts check the declared type. The strings are read once from the resources of the
 * source view's context, so later configuration changes need a new bind.
 */
package velvitro.reader.library.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

public class LibraryFragment_ViewBinding implements Unbinder {
  /**
   * The four view fields are assigned first. The resource strings come from the same source view,
   * so source must already be inflated.
   */
  public LibraryFragment_ViewBinding(LibraryFragment target, View source) {
    target.mLibraryRecyclerView = Utils.findRequiredViewAsType(source, R.id.library_list, "field 'mLibraryRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.librarySwipeRefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.libraryEmpty = Utils.findRequiredView(source, R.id.library_empty, "field 'libraryEmpty'");
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    // The context is taken from source, so the strings follow that view's locale and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTitle = res.getString(R.string.BOOKSHELVES);
    target.strTitleDownloadBook = res.getString(R.string.ERROR_ALERT_TITLE);
    target.strDownloadBook = res.getString(R.string.BOOKSHELF_CONFIRM_DOWNLOAD);
    target.strReturnLoanLabel = res.getString(R.string.STRING_MENU_SPINNER_RETURN_LOAN_LABEL);
    target.strDeletingLoanLabel = res.getString(R.string.STRING_MENU_SPINNER_DELETING_LOAN_LABEL);
    target.strInformationPopUpLabel = res.getString(R.string.MENU_POPUP_INFORMATION_LABEL);
    target.strDeletePopUpLabel = res.getString(R.string.STRING_MENU_POPUP_DELETE_LABEL);
    target.strReturnLoanPopUpLabel = res.getString(R.string.STRING_MENU_POPUP_RETURN_LOAN_LABEL);
    target.strLoadingPopUpLabel = res.getString(R.string.STRING_POPUP_MESSAGE_LOADING);
    target.mLabelDeleteTitleItem = res.getString(R.string.STRING_DELETE_TITLE_ITEM);
    target.msgDownloadCompleted = res.getString(R.string.BOOKSHELF_SUCCESSFUL_DOWNLOAD);
    target.msgDownloading = res.getString(R.string.BOOKSHELF_DOWNLOADING);
    target.msgFileError = res.getString(R.string.BOOKSHELF_DAMAGED_FILE);
    target.msgDownloadError = res.getString(R.string.BOOKSHELF_FAILED_DOWNLOAD);
  }

  /**
   * Leaves every assigned field as it is.
   */
  @Override
  public void unbind() {
  }
}
