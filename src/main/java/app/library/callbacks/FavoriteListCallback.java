/*
 * Finishes removing a favorite: the first entry of the response is deleted from the local
 * favorites store, then the view is told of success; errors reach the view as FAVORITE, the same
 * type used when adding.
 */
package app.library.callbacks;

import app.library.favorites.data.local.FavoriteItem;
import app.library.favorites.data.local.FavoritesStore;
import app.library.record.detail.ReaderView;
import app.library.record.detail.RequestType;

import java.util.List;

import network.ResponseCallback;
import velvitro.reader.base.view.App;
import velvitro.reader.favorites.model.network.response.FavoriteResponse;

public class FavoriteListCallback extends ResponseCallback<List<FavoriteResponse>> {

    private ReaderView view;
    private FavoritesStore favorites;

    public FavoriteListCallback(ReaderView view) {
        this.view = view;
        this.favorites = App.getDatabase().getFavoriteDao();
    }

    @Override
    public void onError(Throwable e) {
        view.onRequestError(e.getLocalizedMessage(), RequestType.FAVORITE);
    }

    @Override
    public void onSuccess(List<FavoriteResponse> list) {
        // Only element 0 is used; an empty list throws IndexOutOfBoundsException and a null list
        // throws NullPointerException.
        favorites.deleteFavorite(new FavoriteItem(list.get(0)));
        view.onRequestSuccess(RequestType.FAVORITE);
    }
}
