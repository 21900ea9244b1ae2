package velvitro.reader.logIn.model;

/**
 * Outcome of LoginInteractImpl.authorize and refreshToken: the user and password were accepted, or the error code
 * and message of the refusal.
 */
public interface AuthListener {
    void onAuthSuccess();

    void onAuthError(String code, String message);
}
