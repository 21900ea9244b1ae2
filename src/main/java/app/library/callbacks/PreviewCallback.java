/*
 * Passes the preview URL from a successful response to the view, or reports failures as PREVIEW
 * errors; a null Preview throws when its URL is read.
 */
package app.library.callbacks;

import app.library.record.detail.ReaderView;
import app.library.record.detail.RequestType;

import network.ResponseCallback;
import velvitro.reader.record.model.network.response.Preview;

public class PreviewCallback extends ResponseCallback<Preview> {

    private ReaderView view;

    public PreviewCallback(ReaderView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable e) {
        view.onRequestError(e.getLocalizedMessage(), RequestType.PREVIEW);
    }

    @Override
    public void onSuccess(Preview preview) {
        view.showPreview(preview.getUrl());
    }
}
