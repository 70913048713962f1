/*
 * Runs a unit of work in three phases: begin on the main thread sets RUNNING, calls onPreExecute
 * and may show a dialog; runWork on a worker thread calls doInBackground unless already cancelled;
 * deliver, posted back through MAIN, sets FINISHED, dismisses the dialog and hands the result to
 * onPostExecute and then both callbacks. The volatile cancelled flag is read at each phase, so a
 * cancel from any thread stops delivery even after the work ran. begin is expected before runWork,
 * whose done Runnable always runs after delivery.
 */
package com.selvavik.hotel.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.selvavik.hotel.utility.Logger;

/**
 * Work that runs on a pool thread of TaskManager. onPreExecute, onPostExecute and the callback run
 * on the main looper; a progress dialog shows only for an Activity context with showProgress set.
 */
public abstract class BaseTask {
	public static final int PENDING = 0;
	public static final int RUNNING = 1;
	public static final int FINISHED = 2;

	/**
	 * One handler on the main looper, shared by all tasks; cancel and runWork post to it so dialog
	 * and callback work stays on the UI thread.
	 */
	static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final Context context;
	private boolean showProgress;
	private boolean cancelable = true;
	private String progressMessage;
	private TaskCallback callback;
	private ListTaskCallback listCallback;
	/**
	 * volatile because cancel may be called on any thread while runWork reads the flag on a pool
	 * thread.
	 */
	private volatile boolean cancelled;
	private volatile int status = PENDING;
	/**
	 * Created in begin and cleared by dismissDialog, both on the main thread.
	 */
	private ProgressDialog dialog;

	/**
	 * With no context begin can never show a dialog.
	 */
	public BaseTask() {
		this(null, null, false);
	}

	/**
	 * A context alone turns progress on, but the dialog appears only if that context is an
	 * Activity.
	 */
	public BaseTask(Context context) {
		this(context, null, true);
	}

	public BaseTask(Context context, String progressMsg) {
		this(context, progressMsg, true);
	}

	public BaseTask(Context context, boolean showProgress) {
		this(context, null, showProgress);
	}

	private BaseTask(Context context, String progressMsg, boolean showProgress) {
		this.context = context;
		this.progressMessage = progressMsg;
		this.showProgress = showProgress;
	}

	protected abstract Object doInBackground() throws Exception;

	protected void onPreExecute() {
	}

	protected void onPostExecute(Object result) {
	}

	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	/**
	 * Kept apart from callback so a task can hold one of each; deliver calls both, the
	 * TaskCallback first.
	 */
	public void setCallback(ListTaskCallback callback) {
		this.listCallback = callback;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setProgressMessage(String message) {
		this.progressMessage = message;
	}

	public Context getContext() {
		return context;
	}

	public int getStatus() {
		return status;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** No result reaches the callback of a cancelled task. */
	public void cancel() {
		cancelled = true;
		// Dialogs must be dismissed on the main thread, so off it the dismissal is posted instead
		// of done inline.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dismissDialog();
		} else {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
				}
			});
		}
	}

	/** Main thread: pre hook and dialog. */
	final void begin() {
		status = RUNNING;
		onPreExecute();
		// No dialog for a finishing Activity or for a task already cancelled before begin.
		if (showProgress && context instanceof Activity && !((Activity) context).isFinishing() && !cancelled) {
			dialog = new ProgressDialog(context);
			dialog.setMessage(progressMessage == null ? "加载中..." : progressMessage);
			dialog.setCancelable(cancelable);
			// Backing out of a cancelable dialog cancels the whole task, so its result is then
			// dropped in deliver.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					cancel();
				}
			});
			dialog.show();
		}
	}

	/** Pool thread: the work itself; then hands the outcome to the main thread. */
	final void runWork(final Runnable done) {
		Object result = null;
		Exception error = null;
		// A task cancelled before it starts skips doInBackground but still posts, so status
		// reaches FINISHED and done still runs.
		if (!cancelled) {
			try {
				result = doInBackground();
			} catch (Exception e) {
				Logger.warn("BaseTask", getClass().getSimpleName() + " failed: " + e);
				error = e;
			}
		}
		final Object r = result;
		final Exception ex = error;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				try {
					deliver(r, ex);
				} finally {
					done.run();
				}
			}
		});
	}

	private void deliver(Object result, Exception e) {
		// Set even for a cancelled task, so getStatus never stays RUNNING once delivery has run.
		status = FINISHED;
		dismissDialog();
		// A cancel that arrived while the work ran drops the result here; neither onPostExecute
		// nor any callback is called.
		if (cancelled) {
			return;
		}
		// Runs before the callbacks, and also on failure, with a null result.
		onPostExecute(result);
		if (callback != null) {
			callback.onResult(result, this, e);
		}
		if (listCallback != null) {
			listCallback.onResult(result, e);
		}
	}

	private void dismissDialog() {
		if (dialog != null) {
			// Any failure from dismiss is ignored; clearing the field makes later calls no-ops.
			try {
				dialog.dismiss();
			} catch (Exception ignore) {
			}
			dialog = null;
		}
	}
}
