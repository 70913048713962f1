/*
 * A task callback that starts a SyncTask on the TaskManager, whatever result or error the finished
 * task reports.
 */
package com.selvavik.hotel.data;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.SyncTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskManager;

final class SyncAfterTokenCallback implements TaskCallback {

    @Override
    public void onResult(Object result, BaseTask task, Exception e) {
        TaskManager.getInstance().execute(new SyncTask());
    }

}
