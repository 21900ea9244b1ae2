/*
 * Receives the redirect URL read from a response, or an error message.
 */
package app.download;

public interface RedirectCallback {

    void onRedirect(String redirectUrl);

    void onError(String message);

}
