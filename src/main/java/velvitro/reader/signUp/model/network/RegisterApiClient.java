package velvitro.reader.signUp.model.network;

import velvitro.reader.domain.ClientLibrary;
import velvitro.reader.utils.network.RetrofitClient;

/**
 * Sign-up goes to the library the patron chose, before any library is stored.
 */
public class RegisterApiClient {

    private final ClientLibrary clientLibrary;

    public RegisterApiClient(ClientLibrary clientLibrary) {
        this.clientLibrary = clientLibrary;
    }

    public RegisterService getService() {
        return RetrofitClient.getInstance().withBaseUrl(clientLibrary.url).create(RegisterService.class);
    }
}
