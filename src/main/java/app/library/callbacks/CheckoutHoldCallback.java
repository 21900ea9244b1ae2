/*
 * Reports the outcome of checking out a hold to the view as CHECKOUT_HOLD; the returned HoldItem
 * is not read, and unlike cancelling, nothing is written to the local database.
 */
package app.library.callbacks;

import app.library.record.detail.ReaderView;
import app.library.record.detail.RequestType;

import network.ResponseCallback;
import velvitro.reader.holds.model.network.response.HoldItem;

public class CheckoutHoldCallback extends ResponseCallback<HoldItem> {

    private ReaderView view;

    public CheckoutHoldCallback(ReaderView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable e) {
        view.onRequestError(e.getLocalizedMessage(), RequestType.CHECKOUT_HOLD);
    }

    @Override
    public void onSuccess(HoldItem holdItem) {
        view.onRequestSuccess(RequestType.CHECKOUT_HOLD);
    }
}
