package app.api;

/**
 * Callback set for one request: start before sending, success or failure (with the HTTP code, 0
 * for a network failure) and finish.
 */
public interface RequestListener<T> {
    public void onSuccess(T result);

    public void onFailure(Integer code);

    public void start();

    public void onFinish();
}
