/*
 * Receives a string response on success or an error message on failure.
 */
package app.download;

public interface ResultCallback {

    void onSuccess(String response);

    void onError(String error);

}
