/*
 * Each getService call builds a HoldsService proxy from the shared Retrofit instance.
 */
package velvitro.reader.holds.model.network;

import velvitro.reader.utils.network.RetrofitClient;

public class HoldsNetworkService {

    public HoldsService getService() {
        return RetrofitClient.getInstance().getRetrofit().create(HoldsService.class);
    }
}
