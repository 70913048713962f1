/*
 * Collects what to share and which channels to offer, then shows the share dialog, whose
 * ShareDialogListener reads this object's fields when a channel is tapped. A caller sets the
 * public content fields and shareType, optionally calls setChannels, setSource and compressBitmap,
 * and calls showShareDialog last. When an image is requested and the context is an Activity, the
 * decor view is captured, cropped and scaled here. SharePrepareTask then saves it in the
 * background as capture.png for the microblog branch to attach.
 */
package com.selvavik.hotel.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.ShareDialog;

import java.io.ByteArrayOutputStream;

public final class ShareHelper
{
    /**
     * Labels shown in the dialog; while this is null the dialog uses channelNames.
     */
    public String[] channels;
    /**
     * Order matches the initial index fields: wechatIndex 0, momentsIndex 1, smsIndex 2.
     */
    public static final String[] channelNames = {"微信好友", "微信朋友圈", "短信"};

    /**
     * Resets every index to -1, then records each label's position by exact match. Example: {"短信",
     * "微信好友"} gives smsIndex 0 and wechatIndex 1 and leaves the others at -1. A repeated label
     * keeps its last position, and an unknown label only occupies a slot. A null array throws
     * NullPointerException in the loop.
     */
    public final void setChannels(String[] channels) {
        this.channels = channels;
        int i = 0;
        wechatIndex = momentsIndex = weiboIndex = smsIndex = extraIndex = -1;
        
        for(String ch:channels) {
            if(TextUtils.equals("微信好友", ch)) {
                wechatIndex = i;
            } else if(TextUtils.equals("微信朋友圈", ch)) {
                momentsIndex = i;
            } else if(TextUtils.equals("新浪微博", ch)) {
                weiboIndex = i;
            } else if(TextUtils.equals("短信", ch)) {
                smsIndex = i;
            } 
            i++;
        }
    }

    private String title = "";
    public String smsBody = "";
    public String shareTitle = "";
    public byte[] imageBytes = null;
    public String shareDescription = "";
    public String shareUrl = "";
    
    public String momentsTitle = "";
    public String momentsDescription = "";
    public String momentsUrl = "";
    
    public Bitmap image = null;
    public int shareType = 0;//0 link, 1 text only, 2 image
    public String text = "";
    public boolean withImage = false;
    /**
     * Logged as sharesource with every share event; null until setSource is called.
     */
    String source;
    int wechatIndex = 0;
    int momentsIndex = 1;
    int weiboIndex = -1;
    int smsIndex =2;
    int extraIndex =4;
    
    Context context;
    
    public ShareHelper(Context context) {
        this.context = context;
    }

    public final void setSource(String source)
    {
        this.source = source;
    }

    /**
     * Stores PNG bytes that the WeChat web-page shares pass along; PNG ignores the quality hint,
     * and a null bitmap keeps any earlier imageBytes.
     */
    public final void compressBitmap(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream);
            this.imageBytes = byteArrayOutputStream.toByteArray();
        }
    }

    /**
     * 需要时先截屏保存，再显示分享选择面板
     */
    public final void showShareDialog(boolean withImage)
    {
        this.withImage = withImage;

        if (withImage)
        {
            if (context instanceof Activity)
            {
                final Activity activity = (Activity) context;
                try
                {
                    if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null)
                    {
                        Bitmap bitmap = captureActivity(activity);
                        if (bitmap != null)
                        {
                            // The save runs in the background while the dialog opens at once; the
                            // task recycles the bitmap when it is done.
                            TaskManager.execute(new SharePrepareTask(activity, bitmap));
                        }
                    }
                }
                catch (Exception e)
                {
                    Logger.error("ShareHelper", e.toString());
                }
            }
        }

        ShareDialog dialog = new ShareDialog(context);
        if(channels != null)
        dialog.setItems(channels, new ShareDialogListener(this));  
        else {
            dialog.setItems(channelNames, new ShareDialogListener(this));
        }
        dialog.show();
    }

    private static Bitmap captureActivity(Activity activity)
    {
        try
        {
            if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null)
            {
                return null;
            }

            View rootView = activity.getWindow().getDecorView();

            rootView.setDrawingCacheEnabled(true);
            rootView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            rootView.buildDrawingCache();
            Bitmap source = rootView.getDrawingCache();
            if (source != null)
            {
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The visible frame's top edge is taken as the status bar height, and that many
                // rows are cut from the top of the cache.
                int statusBarHeight = rect.top;

                int retWidth = source.getWidth();
                int retHeight = source.getHeight() - statusBarHeight;

                float scaleX = retWidth;
                float scaleY = retHeight;

                // 宽度超过560时按比例缩小
                if (scaleX > 560)
                {
                    // Example: a 1080×1920 cache with rect.top 72 gives retHeight 1848; scaleY
                    // becomes (int)(1848 × 560 / 1080) = 958 and scaleX becomes 560, so the matrix
                    // scales by 560/1080 and 958/1848.
                    scaleY = (int) (scaleY * (560f / scaleX));
                    scaleX = 560;
                }
                Matrix matrix = new Matrix();
                matrix.postScale(scaleX / retWidth, scaleY / retHeight);
                // Crops and scales in one step, without filtering; the decor view's cache goes after.
                Bitmap capture = Bitmap.createBitmap(source, 0, statusBarHeight, retWidth, retHeight, matrix, false);
                rootView.setDrawingCacheEnabled(false);
                return capture;
            }
        }
        catch (Exception e)
        {
            // Any failure is logged and yields null, so showShareDialog starts no save task.
            Logger.error("ShareHelper-getActivityCapture()", e.toString());
        }

        return null;
    }

    /**
     * Called from SharePrepareTask, and the microblog branch reads the file back under the same
     * name; errors are only logged.
     */
    public static void saveCaptureImage(Bitmap bitmap)
    {
        try
        {
            InnmallApp.getInstance().getInnerCache().saveBitmap("capture.png", bitmap);
        }
        catch (Exception exp)
        {
            Logger.debug("SharePrepareTask-storeBitmap", exp.toString());
        }
    }
}
