/*
 * Base of order tasks that share a progress dialog. onPreExecute creates and shows one if none was
 * handed in. The callback wrapper and cancel both call release. The static OWNER map records which
 * task last took each dialog, so only that task dismisses it. A task given a dialog through
 * setProgressDialog becomes its owner, so the earlier task's release leaves the dialog up.
 */
package com.selvavik.hotel.order;

import android.app.Activity;
import android.content.Context;

import com.selvavik.hotel.task.BaseTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.widget.PopupDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * An order task whose progress dialog can be handed on: a task given another task's dialog
 * (setProgressDialog) keeps it up, and the last task holding it dismisses it after its callback.
 */
abstract class DialogTask extends BaseTask {
    /**
     * Weak keys let a dialog that is no longer referenced drop out of the map. Every access is
     * synchronized on the map itself.
     */
    private static final Map<PopupDialog, DialogTask> OWNER = new WeakHashMap<PopupDialog, DialogTask>();
    private final String message;
    private boolean show;
    private PopupDialog dialog;

    DialogTask(Context context, String message) {
        super(context, false);
        this.message = message;
        this.show = true;
    }

    @Override
    public void setShowProgress(boolean show) {
        this.show = show;
    }

    /** A silent task shows no progress. */
    public void setSilent(boolean silent) {
        this.show = !silent;
    }

    public void setProgressDialog(PopupDialog dialog) {
        this.dialog = dialog;
        if (dialog != null) {
            synchronized (OWNER) {
                OWNER.put(dialog, this);
            }
        }
    }

    public PopupDialog getProgressDialog() {
        return dialog;
    }

    @Override
    public void setCallback(final TaskCallback callback) {
        super.setCallback(new TaskCallback() {
            @Override
            public void onResult(Object result, BaseTask task, Exception e) {
                // release runs in finally, so the dialog is dismissed even if the callback throws.
                try {
                    if (callback != null) {
                        callback.onResult(result, task, e);
                    }
                } finally {
                    release();
                }
            }
        });
    }

    @Override
    protected void onPreExecute() {
        Context ctx = getContext();
        // A dialog is created only when none was handed in, progress is wanted and the context is
        // a live Activity. Otherwise the task runs with no dialog.
        if (dialog == null && show && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            PopupDialog d = new PopupDialog(ctx);
            if (message != null) {
                d.setMessage(message);
            }
            setProgressDialog(d);
        }
        // A handed-in dialog may already be showing. Showing is wrapped because the window may be
        // gone.
        if (dialog != null && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                // window gone
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        release();
    }

    private void release() {
        if (dialog == null) {
            return;
        }
        synchronized (OWNER) {
            // Another task took this dialog later, so it is left up for that task to dismiss. For
            // example, when a verify task's dialog is handed to a create task, the verify task's
            // release returns here.
            if (OWNER.get(dialog) != this) {
                return;
            }
            OWNER.remove(dialog);
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // window gone
        }
    }
}
