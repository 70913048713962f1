package com.selvavik.hotel.view;

import com.selvavik.hotel.task.BaseTask;

/**
 * The base loader of InnBaseActivity: it has no data of its own to fetch, so once it has run the
 * content is shown again. Activities with data override loadInitialData.
 */
final class DataLoadTask extends BaseTask {
	final InnBaseActivity activity;

	DataLoadTask(InnBaseActivity context, InnBaseActivity activity) {
		super(context, false);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground() {
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.showContent();
	}
}
