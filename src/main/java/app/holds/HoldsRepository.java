package app.holds;

import velvitro.reader.base.view.App;
import velvitro.reader.holds.model.network.HoldsNetworkService;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader_kotlin.data.dao.BookDao;
import app.holds.sync.HoldsSubscriber;
import rx.android.schedulers.AndroidSchedulers;

public class HoldsRepository {

    private final HoldsNetworkService holdsNetwork;
    private final BookDao             database;

    public HoldsRepository() {
        this.holdsNetwork = new HoldsNetworkService();
        this.database = App.getDatabase().getBookDao();
    }

    /**
     * Requests one page of holds for the stored user id. Offset and count are sent as decimal
     * strings, and each call gets a new HoldsSubscriber, which clears the stored holds for the first page only.
     */
    public void loadHolds(int offset, int count, HoldsListener listener) {
        holdsNetwork.getService()
                    .getHoldsList(AppPreferences.getInstance().getUserId(),
                                  String.valueOf(offset), String.valueOf(count))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HoldsSubscriber(listener, offset == 0));
    }

}
