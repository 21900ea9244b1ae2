package velvitro.reader.logIn.model;

/**
 * Outcome of a session operation of LoginInteractImpl.
 */
public interface LoginCallback {
    void onError(String message);

    void onSuccess();
}
