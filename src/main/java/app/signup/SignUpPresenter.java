/*
 * Sends sign-up requests to the registration service built for a given client library, and checks
 * postal codes against a URL taken from the stored configuration. register posts the form fields,
 * adding the code when one is given, and hands the outcome to the caller through
 * RegisterSubscriber. validatePostalCode forwards its single result or error straight to the
 * caller's subscriber.
 */
package app.signup;

import java.util.ArrayList;

import rx.SingleSubscriber;

import velvitro.reader.domain.ClientLibrary;
import velvitro.reader.main.model.network.response.ConfigurationResponse;
import velvitro.reader.signUp.model.network.RegisterApiClient;
import velvitro.reader.signUp.model.network.RegisterService;
import velvitro.reader.signUp.model.network.request.RegisterOption;
import velvitro.reader.signUp.model.network.response.PostalCodeResponse;
import velvitro.reader.signUp.model.network.subscriber.RegisterSubscriber;
import velvitro.reader.utils.AppPreferences;

public class SignUpPresenter {

    private final RegisterService service;

    public SignUpPresenter(ClientLibrary clientLibrary) {
        this.service = new RegisterApiClient(clientLibrary).getService();
    }


    public ConfigurationResponse getCurrentLibrary() {
        return AppPreferences.getInstance().getConfigurationResponse();
    }
    public void register(String code,
                         ArrayList<RegisterOption> fields,
                         SignUpCallback callback) {
        // A null code selects the overload without a code; an empty string still counts as a code.
        if (code != null) {
            service.postRegister(code, fields).subscribe(new RegisterSubscriber(callback));
        } else {
            service.postRegister(fields).subscribe(new RegisterSubscriber(callback));
        }
    }

    public void validatePostalCode(String postalCode, SingleSubscriber<PostalCodeResponse> callback) {
        // Without a stored configuration, no request is made and the callback is never invoked, so
        // the caller must not wait on it.
        if (AppPreferences.getInstance().getConfigurationResponse() != null) {
            // The postal code is appended to the end of the configured URL exactly as given, with
            // no encoding or separator added.
            service.getValidateCodePostal(AppPreferences.getInstance().getConfigurationResponse().getPostalCodeValidationUrl() + postalCode)
                    .subscribe(new SingleSubscriber<PostalCodeResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            callback.onError(e);
                        }

                        @Override
                        public void onSuccess(PostalCodeResponse response) {
                            callback.onSuccess(response);
                        }
                    });
        }
    }
}
