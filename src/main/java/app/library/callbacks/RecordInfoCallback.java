/*
 * Hands a fetched Record to the view with a false flag, or reports a failure as a RECORD_INFO
 * error carrying the exception's localized message.
 */
package app.library.callbacks;

import app.library.record.detail.ReaderView;
import app.library.record.detail.RequestType;

import network.ResponseCallback;
import app.common.record.model.entity.Record;

public class RecordInfoCallback extends ResponseCallback<Record> {

    private ReaderView view;

    public RecordInfoCallback(ReaderView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable e) {
        view.onRequestError(e.getLocalizedMessage(), RequestType.RECORD_INFO);
    }

    @Override
    public void onSuccess(Record recordWrapper) {
        view.showRecord(recordWrapper, false);
    }
}
