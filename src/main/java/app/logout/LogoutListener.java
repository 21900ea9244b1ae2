/*
 * Receives the outcome of a logout: success, or a failure message.
 */
package app.logout;

public interface LogoutListener {
    void onSuccess();

    void onError(String string);
}
