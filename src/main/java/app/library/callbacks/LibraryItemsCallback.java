/*
 * Prepares a library's item list for display: each item is stamped with the library id given at
 * construction and its image URL is handed to GlideHelper for preloading, then the whole list goes
 * to the view.
 */
package app.library.callbacks;

import java.util.List;

import app.library.record.detail.ReaderView;
import app.library.record.detail.RequestType;
import network.ResponseCallback;
import velvitro.reader.library.model.network.dto.LibraryItem;
import velvitro.reader.utils.glide.GlideHelper;

public class LibraryItemsCallback extends ResponseCallback<List<LibraryItem>> {

    private final ReaderView view;
    private final String libraryId;

    public LibraryItemsCallback(String libraryId, ReaderView view) {
        this.view = view;
        this.libraryId = libraryId;
    }

    @Override
    public void onSuccess(List<LibraryItem> list) {
        try {
            for (LibraryItem item : list) {
                item.setLibraryId(this.libraryId);
                GlideHelper.getInstance().preload(item.getImageUrl());
            }
            view.showLibraryItems(list);
        } catch (ClassCastException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        view.onRequestError(e.getLocalizedMessage(), RequestType.PHYSICAL);
    }

}
