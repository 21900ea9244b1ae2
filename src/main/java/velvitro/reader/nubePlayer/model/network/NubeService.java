package velvitro.reader.nubePlayer.model.network;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader.base.view.App;
import velvitro.reader.utils.network.RetrofitClient;

public class NubeService {

    final RetrofitClient retrofit = RetrofitClient.getInstance();

    /**
     * Reads the base URL from resources on every call, like the other services.
     */
    public NubeApi getApi() {
        return retrofit.withBaseUrl(App.getAppContext().getString(R.string.NUBEPLAYER_URL)).create(NubeApi.class);
    }
}
