/*
 * Reports whether sending patron info completed or failed, with a message.
 */
package app.userdata.api;

public interface PatronInfoCallback {
    void onSuccess();
    void onError(String errorMessage);
}
