/*
 * Receives a background result; BackgroundTask calls it on the main thread.
 */
package unnamed;

public interface ResultCallback<Result> {

	public void onResult(Result result);
}
