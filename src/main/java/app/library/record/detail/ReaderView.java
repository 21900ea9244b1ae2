package app.library.record.detail;

/**
 * What the record card's request callbacks report to.
 */
public interface ReaderView {

    void onRequestSuccess(RequestType type);

    void onRequestError(String message, RequestType type);
}
