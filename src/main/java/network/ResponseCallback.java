package network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A Retrofit callback that hands the body of a successful answer to onSuccess and any failure,
 * including an HTTP error status, to onError.
 */
public abstract class ResponseCallback<T> implements Callback<T> {

    public abstract void onSuccess(T body);

    public abstract void onError(Throwable e);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) onSuccess(response.body());
        else onError(new HttpException(response));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(t);
    }
}
