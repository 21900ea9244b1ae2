/*
 * Forwards the sign-up call's result to a SignUpCallback: the emitted string goes to onSuccess and
 * an error's localized message to onError.
 */
package velvitro.reader.signUp.model.network.subscriber;

import app.signup.SignUpCallback;
import rx.Subscriber;

/**
 * Hands the server's answer to the sign-up screen.
 */
public class RegisterSubscriber extends Subscriber<String> {

    private final SignUpCallback callback;

    public RegisterSubscriber(SignUpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // getLocalizedMessage may return null, and that is passed on as is.
        callback.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(String message) {
        callback.onSuccess(message);
    }
}
