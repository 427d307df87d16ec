/*
 * Contract for receiving a single boxed Long id as a result.
 */
package lorvemex.cache;

public interface LongCallback {
    void onResult(Long id);
}
