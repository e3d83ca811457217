/*
 * Carries a result captured at construction and hands it to onResult when run.
 */
package unnamed;

public abstract class ResultRunnable<Result> implements Runnable {

	Result result;

	public ResultRunnable(Result result) {
		this.result = result;
	}

	@Override
	public void run() {
		onResult(result);
	}

	public abstract void onResult(Result result);
}
