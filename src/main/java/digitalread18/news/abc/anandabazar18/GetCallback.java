/*
 * Reports an operation's outcome: a result of type T, or its exception.
 */
package digitalread18.news.abc.anandabazar18;

public interface GetCallback<T>
{
    void onSuccess(T result);
    void onFailure(Exception e);
}
