package velvitro.reader.logOut.model.network;

import velvitro.reader.utils.network.RetrofitClient;

/**
 * Gives the logout API on the library's server.
 */
public class LogOutService {

    public LogOutApi getApi() {
        return RetrofitClient.getInstance().getRetrofit().create(LogOutApi.class);
    }
}
