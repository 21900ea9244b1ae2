/*
 * Creates a new LogOutApi from the shared Retrofit on every getApi call.
 */
package velvitro.reader.logOut.model.network;

import velvitro.reader.utils.network.RetrofitClient;

public class LogOutService {

    public LogOutApi getApi() {
        return RetrofitClient.getInstance().getRetrofit().create(LogOutApi.class);
    }
}
