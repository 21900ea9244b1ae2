/*
 * Passes a record's resources response straight to the view's showResources, using the view given
 * at construction.
 */
package app.library.callbacks;

import app.library.record.detail.ReaderView;

import network.ResponseCallback;
import velvitro.reader.record.model.network.response.RecordResources;

public class ResourceCallback extends ResponseCallback<RecordResources> {

    private ReaderView view;

    public ResourceCallback(ReaderView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccess(RecordResources resourcesWrapper) {
        view.showResources(resourcesWrapper);
    }
}
