/*
 * Adds a favorite locally after the server accepts it: on success the returned favorite is
 * inserted into the favorites store and then the view is told, while failures reach the view as
 * FAVORITE errors.
 */
package app.library.callbacks;

import app.library.favorites.data.local.FavoriteItem;
import app.library.favorites.data.local.FavoritesStore;
import app.library.record.detail.ReaderView;
import app.library.record.detail.RequestType;

import network.ResponseCallback;
import velvitro.reader.base.view.App;
import velvitro.reader.favorites.model.network.response.FavoriteResponse;

public class FavoriteAddCallback extends ResponseCallback<FavoriteResponse> {

    private ReaderView view;
    private FavoritesStore favorites;

    public FavoriteAddCallback(ReaderView view) {
        this.view = view;
        // The store is looked up at construction, so the app database must be available before
        // this callback is created.
        this.favorites = App.getDatabase().getFavoriteDao();
    }

    @Override
    public void onError(Throwable e) {
        view.onRequestError(e.getLocalizedMessage(), RequestType.FAVORITE);
    }

    @Override
    public void onSuccess(FavoriteResponse favorite) {
        // A null response skips the insert but still reports success.
        if (favorite != null) {
            favorites.insertFavorite(new FavoriteItem(favorite));
        }
        view.onRequestSuccess(RequestType.FAVORITE);
    }
}
