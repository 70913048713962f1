/*
 * Background task that writes the captured screenshot through ShareHelper.saveCaptureImage and
 * then recycles it, so the bitmap handed in must not be used afterwards. It runs without a
 * progress display, and its result is always null.
 */
package com.selvavik.hotel.utility;

import android.content.Context;
import android.graphics.Bitmap;

import com.selvavik.hotel.task.BaseTask;

/**
 * 分享之前，截屏时保存截屏文件的任务
 */
public final class SharePrepareTask extends BaseTask
{
    // 原始Bitmap
    Bitmap bitmap;
    Context context;

    /**
     * 构造函数
     * @param bitmap 原始Bitmap
     */
    public SharePrepareTask(Context context, Bitmap bitmap)
    {
        super(context, "准备分享...");
        setShowProgress(false);
        this.bitmap = bitmap;
        this.context = context;
    }

    /**
     * 保存文件
     */
    @Override
    protected final Object doInBackground()
    {
        return storeAndRecycle();
    }

    /**
     * 保存文件并释放原始Bitmap
     */
    private Void storeAndRecycle()
    {
        ShareHelper.saveCaptureImage(bitmap);
        try {
            // Recycling follows even a failed save, since saveCaptureImage only logs its errors.
            bitmap.recycle();
        } catch (Exception exp) {
            Logger.debug("SharePrepareTask -- recycle bitmap", exp.toString());
        }
        return null;
    }
}
