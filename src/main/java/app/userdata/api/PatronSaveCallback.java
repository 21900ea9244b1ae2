/*
 * Reports whether a patron save completed or failed, with a message.
 */
package app.userdata.api;

public interface PatronSaveCallback {
    void onSuccess();
    void onError(String errorMessage);
}
