package app.api;

/**
 * Callback set for one request: start before sending, progress, success and finish.
 */
public interface RequestListener<T> {
    public void onSuccess(T result);

    public void onProgress(Integer percent);

    public void start();

    public void onFinish();
}
