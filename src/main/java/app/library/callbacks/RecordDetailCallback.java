/*
 * Shows a record's details in the view, passing the record's id alongside the record itself;
 * failures call the view's separate detail-error method, with no message and no request type.
 */
package app.library.callbacks;

import app.library.record.detail.ReaderView;

import network.ResponseCallback;
import velvitro.reader.record.model.network.response.RecordDetail;

public class RecordDetailCallback extends ResponseCallback<RecordDetail> {

    private ReaderView view;
    private RecordDetail record;

    public RecordDetailCallback(ReaderView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable e) {
        view.onRecordDetailError();
    }

    @Override
    public void onSuccess(RecordDetail recordWrapper) {
        this.record = recordWrapper;
        view.showRecordDetail(recordWrapper.getId(), this.record);
    }
}
