/*
 * doInBackground runs on whichever thread calls run, such as a BackgroundExecutor worker. The
 * result is then posted through MainThread to the listener, which is checked again on delivery, so
 * clearing it beforehand drops the result.
 */
package unnamed;

public abstract class BackgroundTask<Result> implements Runnable {

	private ResultCallback<Result> listener;

	public void setListener(ResultCallback<Result> listener) {
		this.listener = listener;
	}
	@Override
	public final void run() {
		Result result = doInBackground();
		
		if (listener != null) {
			
			MainThread.post(new ResultRunnable<Result>(result) {

				@Override
				public void onResult(Result result) {
					if (listener != null) {
						listener.onResult(result);
					}
				}
				
			});
		}
	}
	
	public abstract Result doInBackground();
}
