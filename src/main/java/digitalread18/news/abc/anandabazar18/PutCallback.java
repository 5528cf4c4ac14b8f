package digitalread18.news.abc.anandabazar18;

// Callback for the result of a put operation.
public interface PutCallback {

    /**
     * Called when the put operation succeeds.
     */
    void onSuccess();

    /**
     * Receives the exception that made the put fail.
     */
    void onFailure(Exception exception);
}
