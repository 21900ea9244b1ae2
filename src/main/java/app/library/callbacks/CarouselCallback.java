/*
 * Delivers a carousel's records to the view together with the filter passed at construction, or
 * reports a failure to the view as a CAROUSEL request error.
 */
package app.library.callbacks;

import app.library.record.detail.ReaderView;
import app.library.record.detail.RequestType;

import java.util.ArrayList;
import java.util.List;

import network.ResponseCallback;
import velvitro.reader.record.model.network.request.CarouselFilter;
import velvitro.reader.record.model.network.response.CarouselRecord;

public class CarouselCallback extends ResponseCallback<List<CarouselRecord>> {

    private ReaderView view;
    private CarouselFilter filter;
    private List<CarouselRecord> records;

    public CarouselCallback(ReaderView view, CarouselFilter filter) {
        this.view = view;
        this.filter = filter;
    }

    @Override
    public void onError(Throwable e) {
        view.onRequestError(e.getLocalizedMessage(), RequestType.CAROUSEL);
    }

    @Override
    public void onSuccess(List<CarouselRecord> list) {
        // A fresh list is made on each success, so a list the view kept from an earlier response
        // is never changed; a null response gives the view an empty list, never null.
        records = new ArrayList<>();
        if (list != null) {
            records.addAll(list);
        }
        view.showCarousel(records, filter);
    }
}
