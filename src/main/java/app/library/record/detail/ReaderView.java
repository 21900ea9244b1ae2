package app.library.record.detail;

import app.common.record.model.entity.Record;

/**
 * What the record card's request callbacks report to.
 */
public interface ReaderView {

    void onRequestSuccess(RequestType type);

    void onRequestError(String message, RequestType type);

    /** cached: the record was handed over, not yet loaded from the library. */
    void showRecord(Record record, boolean cached);
}
