/*
 * Hands the physical copies of a record to the view unchanged, or reports a failure as a PHYSICAL
 * request error using the exception's plain message rather than its localized one.
 */
package app.library.callbacks;

import app.library.record.detail.ReaderView;
import app.library.record.detail.RequestType;

import network.ResponseCallback;
import velvitro.reader.record.model.network.response.PhysicalCopies;

public class PhysicalRecordCallback extends ResponseCallback<PhysicalCopies> {

    private ReaderView view;

    public PhysicalRecordCallback(ReaderView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable e) {
        view.onRequestError(e.getMessage(), RequestType.PHYSICAL);
    }

    @Override
    public void onSuccess(PhysicalCopies record) {
        view.showPhysicalRecord(record);
    }
}
