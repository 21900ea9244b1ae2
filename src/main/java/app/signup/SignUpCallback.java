/*
 * Reports a registration result to the caller as a message string, on success or on error.
 */
package app.signup;

public interface SignUpCallback {
    void onSuccess(String message);

    void onError(String message);
}
