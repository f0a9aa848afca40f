package unnamed;

/**
 * Callbacks for the result of an ApiCall: failure with a Throwable, or a response.
 */
public interface ResponseCallback {
    void onFailure(ApiCall call, Throwable t);

    void onResponse(ApiCall call, ApiResponse response);
}
