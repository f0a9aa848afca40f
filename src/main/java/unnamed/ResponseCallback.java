/*
 * Receives a Retrofit call's outcome: a response through onResponse, or an error through
 * onFailure.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Response;

public interface ResponseCallback {
    void onFailure(Call call, Throwable t);

    void onResponse(Call call, Response response);
}
