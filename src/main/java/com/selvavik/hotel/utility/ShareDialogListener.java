/*
 * Acts on a tap in the share dialog by matching the tapped position against the channel indices on
 * its ShareHelper. It logs a share event with the source and channel label, then launches that
 * channel: a send intent for the microblog app with an optional screenshot, an SMS compose intent,
 * or a WeChat web page, text or image sent to a chat or to moments. Everything it sends is read
 * from the helper at tap time, so the helper's fields must be set before the dialog is shown. The
 * dialog is dismissed after every tap.
 */
package com.selvavik.hotel.utility;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.log.ActionLogger;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.ToastUtil;
import com.tencent.mm.sdk.WeChatService;

import java.io.File;

/**
 * 分享到微信、微博、短信对话框的点击监听
 */
final class ShareDialogListener implements DialogInterface.OnClickListener
{
    final ShareHelper share;

    /**
     * 分享对话框的点击监听的构造函数
     */
    ShareDialogListener(ShareHelper share)
    {
        this.share = share;
    }

    /**
     * 分享到微博、短信、微信好友和朋友圈
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // An index of -1 marks a channel that setChannels did not find in the list.
        if (which == share.weiboIndex)
        {
            ActionLogger.setEventParams("sharesource", share.source, "shareposition", "新浪微博");
            ActionLogger.onEvent("share");
            Uri uri = null;
            try{
                // Same file name that ShareHelper.saveCaptureImage writes; any exception leaves
                // uri null, which forces the text-only branch below.
                uri = Uri.fromFile(new File(InnmallApp.getInstance().getInnerCache().getFilePath("capture.png")));
            }catch(Exception exp) {}
            Intent intent = new Intent(Intent.ACTION_SEND);
            if(share.withImage && uri != null)
            {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                intent.setType("text/plain");
            }
            // Restricts the intent to that one app, so when it is missing startActivity throws
            // ActivityNotFoundException and a toast is shown instead.
            intent.setPackage("com.sina.weibo");
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            intent.putExtra(Intent.EXTRA_TEXT, share.text);
            // Needed because share.context need not be an Activity, and starting an activity from
            // a non-Activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            try{
                share.context.startActivity(intent);
            } catch(ActivityNotFoundException ex){
                ToastUtil.makeText(share.context,"您还没有安装新浪微博~", ToastUtil.TYPE_NORMAL).show();
            }
        } else if (which == share.smsIndex)
        {
            ActionLogger.setEventParams("sharesource", share.source, "shareposition", "短信");
            ActionLogger.onEvent("share");

            // No recipient after smsto: leaves the number blank for the user; sms_body prefills
            // the text, and failures are only logged.
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", share.smsBody);
            try
            {
                share.context.startActivity(intent);
            }
            catch (Exception e)
            {
                Logger.error("分享", "调用短信功能失败。" + e);
            }
        } else if (which == share.wechatIndex)
        {
            ActionLogger.setEventParams("sharesource", share.source, "shareposition","微信");
            ActionLogger.onEvent("share");
            // shareType 0 needs a non-empty URL, 1 a non-empty title, and 2 sends share.image; any
            // other case sends nothing, though the dialog still closes.
            if(share.shareType == 0 && !TextUtils.isEmpty(share.shareUrl))
            {
                // Tags the link with platform, version and uid. Example: "page" becomes
                // "page?p=Android&v=…&u=…", while "page?id=3" becomes
                // "page?id=3&p=Android&v=…&u=…".
                StringBuilder sb = new StringBuilder(share.shareUrl);
                if(!share.shareUrl.contains("?"))
                {
                    sb.append("?p=");
                } else {
                    sb.append("&p=");
                }
                sb.append("Android");
                sb.append("&v=").append(Constants.clientVersion);
                sb.append("&u=").append(Constants.uid);

                Logger.debug("ShareHelper", "WXUrl:" + sb);

                // The scene SCENE_SESSION here versus SCENE_TIMELINE in the moments branch is the only
                // difference in where the content is sent.
                WeChatSender.sendWebPage(share.context, share.shareTitle, share.shareDescription, share.imageBytes, sb.toString(),WeChatService.SCENE_SESSION);
            }
            else if (share.shareType == 1 && !TextUtils.isEmpty(share.shareTitle))
            {
                WeChatSender.sendText(share.context, share.shareTitle,WeChatService.SCENE_SESSION);
            } else if(share.shareType == 2) {
                WeChatSender.sendImage(share.context, share.image,WeChatService.SCENE_SESSION);
            }

        } else if (which == share.momentsIndex)
        {
            ActionLogger.setEventParams("sharesource", share.source, "shareposition","朋友圈");
            ActionLogger.onEvent("share");
            // Each moments field falls back to its general counterpart when empty, so moments
            // reuses shareUrl, shareTitle and shareDescription unless they are overridden.
            String shareUrl = share.momentsUrl;
            if(TextUtils.isEmpty(shareUrl)){
                shareUrl = share.shareUrl;
            }
            String title = share.momentsTitle;
            if(TextUtils.isEmpty(title)){
                title = share.shareTitle;
            }
            String des = share.momentsDescription;
            if(TextUtils.isEmpty(des)) {
                des = share.shareDescription;
            }

            // Same type rules and URL tagging as the chat branch, applied to the resolved moments
            // values.
            if(share.shareType == 0 && !TextUtils.isEmpty(shareUrl))
            {
                StringBuilder sb = new StringBuilder(shareUrl);
                if(!shareUrl.contains("?"))
                {
                    sb.append("?p=");
                } else {
                    sb.append("&p=");
                }
                sb.append("Android");
                sb.append("&v=").append(Constants.clientVersion);
                sb.append("&u=").append(Constants.uid);

                Logger.debug("ShareHelper", "WXUrl:" + sb);

                WeChatSender.sendWebPage(share.context, title, des, share.imageBytes, sb.toString(),WeChatService.SCENE_TIMELINE);
            }
            else if (share.shareType == 1 && !TextUtils.isEmpty(title))
            {
                WeChatSender.sendText(share.context, title,WeChatService.SCENE_TIMELINE);
            } else if(share.shareType == 2) {
                WeChatSender.sendImage(share.context, share.image,WeChatService.SCENE_TIMELINE);
            }
        }
        dialog.dismiss();
    }
}
