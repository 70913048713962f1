/*
 * Hosts a WebView page that is either loaded from a URL or rendered from an HTML string,
 * configured in onCreate from the fragment's arguments. Navigation passes through
 * shouldOverrideUrl, which sends phone, external-browser and new-window links out and routes
 * app-scheme links to handleAppUrl. There, each host name triggers an action: closing, collecting
 * form fields, running a web action task, sharing, login, card binding or opening an order. When a
 * WebHackerSession is taken at creation, the page writes its collected values and a proceed flag
 * into that session and finishes its host. JavaScript callback names given by the page are stored
 * in fields and invoked later through javascript: URLs when events or resume arrive.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dayshotel.android.R;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.event.SearchHotelEvent;
import com.selvavik.hotel.log.ActionLogger;
import com.selvavik.hotel.order.OrderDetailActivity;
import com.selvavik.hotel.task.TaskManager;
import com.selvavik.hotel.utility.ListUtils;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.RefreshEvent;
import com.selvavik.hotel.utility.ShareHelper;
import com.selvavik.hotel.webhacker.BrandHelper;
import com.selvavik.hotel.webhacker.FormSaver;
import com.selvavik.hotel.webhacker.HtmlUtils;
import com.selvavik.hotel.webhacker.WebActionTask;
import com.selvavik.hotel.webhacker.WebHackerSession;
import com.selvavik.hotel.webhacker.fetcher.CookieFetcher;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.TitleBar;
import com.selvavik.hotel.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends InnFragment {

   // Hosts that get the Authorization header and the user parameters appended.
   private static String[] trustedHosts = {"alpha.example", "beta.example", "gamma.example", "203.0.113.1", "192.168."};

   TitleBar titleBar;
   ProgressBar progressBar;
   NetBaseContainer netContainer;
   WebView webView;
   String url;
   String htmlText;
   /**
    * Rule id for the web-hacker flow; -1, the default when no "type" argument is given, means no
    * WebHackerSession is taken and no cookies are prepared.
    */
   int contentType = -1;
   /**
    * Title applied once back navigation reaches the first history entry; the back handler uses it
    * only when non-empty.
    */
   String backTitle = "";
   /**
    * Non-null only when contentType is not -1; it receives the page's results, cancellation and
    * proceed flag, and its monitor is notified on destroy.
    */
   WebHackerSession webHacker;
   Handler handler = new FragmentHandler(this);
   /**
    * Base values for form results and web action tasks; parsed action params are merged into it.
    */
   HashMap<String, Object> queryParams;
   ArrayList<WebViewActivity.WebController> webControllers;
   /**
    * These three hold JavaScript function names supplied by the page; each is invoked as name()
    * through a javascript: URL once its share, login or card binding completes.
    */
   String shareCallback;
   String loginCallback;
   String bindCardCallback;
   /**
    * Raw HTML reported by the bridge; cleared before each load.
    */
   String insertedHtml;
   boolean keepHistory;
   /**
    * Time of the last engine_executeAction request, used for the 800 ms throttle.
    */
   long lastActionTime;
   boolean newRegister;
   /**
    * Read from engine_submit's next parameter; "0" sets the session's proceed flag to false, any
    * other value to true, and it is reset to "1" after each report.
    */
   String nextAction = "1";
   private String pageName;
   private int fromSource;
   /**
    * 1 or 4 hides the title bar's left item, 2 hides the whole title bar.
    */
   int contentMode;
   /**
    * Both are set from meta tags by the JavaScript bridge: goBackScript takes over the back key,
    * returnWapScript runs whenever the fragment becomes visible.
    */
   String goBackScript;
   String returnWapScript;
   boolean navigatedBack;


   /**
    * Opens a URL in mode 1 (left title item hidden), with source 0, no query or controllers and
    * type -1, so no web-hacker session.
    */
   public static WebViewFragment newPageInstance(String url, String pageName) {
      return newUrlInstance(url, pageName, 0, 1, null, null, -1);
   }

   /**
    * Renders an HTML string; onCreate uses it when there is no URL or when state is being
    * restored.
    */
   public static WebViewFragment newHtmlInstance(String htmlText, String pageName, int from, int mode, int type) {
      WebViewFragment fragment = new WebViewFragment();
      Bundle bundle = new Bundle();
      bundle.putString("htmlText", htmlText);
      bundle.putInt("type", type);
      bundle.putInt("from", from);
      bundle.putInt("mode", mode);
      bundle.putString("pagename", pageName);
      fragment.setArguments(bundle);
      return fragment;
   }

   /**
    * Everything travels in the arguments bundle so a recreated fragment rebuilds the same page;
    * controllers are stored only when given, the query map always, even when null.
    */
   public static WebViewFragment newUrlInstance(String url, String pageName, int from, int mode, HashMap<String, Object> query, ArrayList<WebViewActivity.WebController> controllers, int type) {
      WebViewFragment fragment = new WebViewFragment();
      Bundle bundle = new Bundle();
      bundle.putString("url", url);
      if(controllers != null) {
         bundle.putSerializable("WebControllers", controllers);
      }

      bundle.putInt("type", type);
      bundle.putInt("from", from);
      bundle.putInt("mode", mode);
      bundle.putString("pagename", pageName);
      bundle.putSerializable("query", query);
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   protected final String getPageName() {
      return "webview";
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Set by onSaveInstanceState when a web-hacker session existed; the session is not restored,
      // so the recreated activity is closed instead.
      if(savedInstanceState != null && savedInstanceState.getBoolean("fromHttpTask", false)) {
         try {
            this.getActivity().finish();
         } catch (Exception e) {
            ;
         }

      } else {
         Logger.debug("webview", "========webview onCreate(),savedInstanceState:" + savedInstanceState);
         this.inflateLayout(R.layout.webview_activity);
         Bundle arguments = this.getArguments();
         // Without arguments, or with neither URL nor HTML below, there is nothing to show, so the
         // host is finished.
         if(arguments == null) {
            this.finishHost();
         } else {
            this.htmlText = arguments.getString("htmlText");
            this.url = arguments.getString("url");
            this.pageName = arguments.getString("pagename");
            this.fromSource = arguments.getInt("from", 0);
            this.contentMode = arguments.getInt("mode", 0);
            if(TextUtils.isEmpty(this.url) && TextUtils.isEmpty(this.htmlText)) {
               this.finishHost();
            } else {
               if(!TextUtils.isEmpty(this.url) && !this.url.startsWith("http://") && !this.url.startsWith("https://") && !this.url.startsWith("spdy://") && !this.url.startsWith("kjgj://")) {
                  this.url = "http://" + this.url;
               }

               // Both may be absent from the arguments, leaving these fields null.
               this.queryParams = (HashMap<String, Object>)arguments.getSerializable("query");
               this.webControllers = (ArrayList<WebViewActivity.WebController>)arguments.getSerializable("WebControllers");
               this.contentType = arguments.getInt("type", -1);
               this.titleBar = (TitleBar)this.findView(R.id.titlebar);
               this.titleBar.setTitle(this.getResources().getString(R.string.app_name));
               this.titleBar.setListener(new PageTitleBarListener(this));
               if(this.contentMode == 1 || this.contentMode == 4) {
                  this.titleBar.getLeftItem().withVisibility(View.INVISIBLE);
               } else if(this.contentMode == 2) {
                  this.titleBar.setVisibility(View.GONE);
               }

               this.progressBar = (ProgressBar)this.findView(R.id.titleProgress);
               this.netContainer = (NetBaseContainer)this.findView(R.id.NetBaseContainerView);
               this.netContainer.reset();
               this.webView = (WebView)this.findView(R.id.webView);
               this.webView.setDownloadListener(new PageDownloadListener(this));
               this.webView.getSettings().setJavaScriptEnabled(true);
               this.webView.getSettings().setBuiltInZoomControls(true);
               if(Build.VERSION.SDK_INT >= 11) {
                  this.webView.getSettings().setDisplayZoomControls(false);
               }

               this.webView.getSettings().setSupportZoom(true);
               this.webView.getSettings().setUseWideViewPort(true);
               if(Build.VERSION.SDK_INT >= 7) {
                  this.webView.getSettings().setDomStorageEnabled(true);
                  this.webView.getSettings().setLoadWithOverviewMode(true);
                  this.webView.getSettings().setAppCacheEnabled(true);
               }

               this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
               this.webView.getSettings().setSavePassword(false);
               this.webView.getSettings().setSaveFormData(true);
               this.webView.getSettings().setGeolocationEnabled(true);
               this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
               this.webView.getSettings().setAllowFileAccess(false);
               // Before API 17 any page could reach every public method of the bridge by reflection.
               if(Build.VERSION.SDK_INT >= 17) {
                  // Pages reach the bridge as window.localobj; below API 17 it is not added, so
                  // insertHTML and the meta-tag scripts have no effect there.
                  this.webView.addJavascriptInterface(new InJavaScriptLocalObj(this), "localobj");
               }
               this.webView.setWebViewClient(new PageWebViewClient(this));
               this.webView.setWebChromeClient(new PageChromeClient(this));
               String startUrl = this.url;
               // A type other than -1 starts the web-hacker flow: the session is fetched from the
               // app keyed by WebViewActivity.class, and the cookie fetcher for that type is
               // prepared before any load.
               if(this.contentType != -1) {
                  this.webHacker = (WebHackerSession)InnmallApp.getInstance().takeInstance(WebViewActivity.class);
                  CookieFetcher.getInstance(InnmallApp.getInstance(), this.contentType).prepare();
               }

               // First creation loads the URL 300 ms later through DelayedPageLoad; on recreation
               // HTML text takes precedence, otherwise the WebView's saved history is restored.
               if(savedInstanceState == null && !TextUtils.isEmpty(startUrl)) {
                  this.webView.postDelayed(new DelayedPageLoad(this, startUrl), 300L);
               } else if(!TextUtils.isEmpty(this.htmlText)) {
                  this.webView.loadDataWithBaseURL(null, this.htmlText, "text/html", "utf-8", null);
               } else if(savedInstanceState != null) {
                  Logger.debug("webview", "=====webview restoreState()=====");
                  this.webView.restoreState(savedInstanceState);
               }

               this.webView.requestFocus(View.FOCUS_DOWN);
               if(!TextUtils.isEmpty(this.pageName)) {
                  ActionLogger.logPage(this.pageName);
               }

               // Registration lets the onEventMainThread methods below receive login, card binding
               // and refresh events.
               EventBus.getDefault().register(this);
            }

         }
      }
   }

   /**
    * Empty URLs, unreadable hosts and any exception count as untrusted.
    */
   private static boolean isTrustedUrl(String url) {
      if(!TextUtils.isEmpty(url)) {
         try {
            String host = HtmlUtils.getHost(url);
            for(String trustedHost : trustedHosts) {
               if(host != null && hostMatches(host, trustedHost)) {
                  return true;
               }
            }
         } catch (Exception e) {
            ;
         }
      }

      return false;
   }

   private static boolean hostMatches(String host, String trustedHost) {
      if(trustedHost.endsWith(".")) {
         return host.startsWith(trustedHost) && host.substring(trustedHost.length()).matches("[0-9.]+");
      }

      return host.equals(trustedHost) || host.endsWith("." + trustedHost);
   }

   private static String appendUserParams(String url) {
      try {
         if(!TextUtils.isEmpty(url)) {
            if(!url.contains("?")) {
               url = url + "?uid=" + Constants.uid + "&p=" + URLEncoder.encode(Constants.appVersion, "utf-8");
            } else {
               url = url + "&uid=" + Constants.uid + "&p=" + URLEncoder.encode(Constants.appVersion, "utf-8");
            }
         }
      } catch (Exception e) {
         ;
      }

      return url;
   }

   /**
    * Hands the cookies of the WebView's current URL to the cookie fetcher for this contentType.
    */
   final void syncCookies() {
      CookieFetcher.getInstance(InnmallApp.getInstance(), this.contentType).saveCookies(this.webView.getUrl(), CookieManager.getInstance());
   }

   /**
    * Returns true when the URL was consumed here and the WebView should not load it; checks run in
    * order and the first match wins, so a URL with both openbybrowser=out and opentype=window
    * opens in the browser.
    */
   final boolean shouldOverrideUrl(String url) {
      boolean handled = true;
      // The share-callback success URL reports RESULT_OK to the host activity and closes it.
      if(!TextUtils.isEmpty(url) && url.contains("Share?type=sina&method=callback&isSuccess=true")) {
         ToastUtil.makeText(this.getActivity(), "认证成功~", ToastUtil.TYPE_SUCCESS).show();
         this.getActivity().setResult(Activity.RESULT_OK);
         this.finishHost();
      } else if(!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
         Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse(url));
         this.startActivity(dialIntent);
      } else if(!TextUtils.isEmpty(url) && url.contains("openbybrowser=out")) {
         Intent browserIntent = new Intent();
         browserIntent.setAction("android.intent.action.VIEW");
         browserIntent.addCategory("android.intent.category.BROWSABLE");
         browserIntent.setData(Uri.parse(url));
         this.startActivity(browserIntent);
      } else if(!TextUtils.isEmpty(url) && url.contains("opentype=window")) {
         WebViewActivity.openUrl(this.getActivity(), url);
      } else if(!TextUtils.isEmpty(url) && url.startsWith(this.getString(R.string.scheme) + "://")) {
         if(!this.handleAppUrl(url)) {
            try {
               Intent viewIntent = new Intent();
               viewIntent.setAction("android.intent.action.VIEW");
               viewIntent.setData(Uri.parse(url));
               viewIntent.putExtra("isAppRunning", true);
               this.startActivity(viewIntent);
            } catch (Exception e) {
               ;
            }
         }
      } else {
         handled = false;
      }

      return handled;
   }

   // Dispatches app-scheme URLs by their host; returns true when the URL was handled here, or when
   // its handling failed.
   private boolean handleAppUrl(String appUrl) {
      try {
         Uri uri = Uri.parse(appUrl);
         String host = uri.getHost();
         // engine_close and webclose both mark the session cancelled before finishing, so it
         // records a cancellation rather than results.
         if(TextUtils.equals(host, "engine_close")) {
            if(this.webHacker != null) {
               this.webHacker.cancelled = true;
            }

            this.finishHost();
            return true;
         }

         // engine_submit runs formScript in the page, which navigates to localgetparam and lands
         // in the branch below; next is kept in nextAction for that step.
         if(TextUtils.equals(host, "engine_submit")) {
            String params = uri.getQueryParameter("params");
            this.nextAction = uri.getQueryParameter("next");
            // Collects the form fields as "id:value" pairs and hands them back through localgetparam.
            String formScript = "javascript:var form = document.getElementById('innmall_engine_form');\nvar result='';\nvar i=0;\ntry{\nvar size = form.elements.length;\nwhile(i<size){\n\tif(result.length>0){\n\t\tresult = result+ ',';\n\t}\n\tvar id=form.elements[i].id;\n\tvar value = form.elements[i].value;\n\tresult = result+ id + ':'+value;\n\ti++;\n}\n}catch(e){}finally{}\nwindow.location.href='innmall://localgetparam?localparam='+result";
            String script;
            if(!TextUtils.isEmpty(params)) {
               // The added strings are JavaScript concatenations on the href expression, so they
               // end up in the localgetparam URL; localAction=submit keeps that request out of the
               // saveform branch.
               script = formScript + "+'$params=" + params + "'";
            } else {
               script = formScript;
            }

            this.webView.loadUrl(script + "+'&localAction=submit'");
            return true;
         }

         // Merges values in the order queryParams, form pairs, decoded params JSON, later sources
         // overwriting earlier keys.
         if(TextUtils.equals(host, "localgetparam")) {
            String localParam = uri.getQueryParameter("localparam");
            String params = uri.getQueryParameter("params");
            String localAction = uri.getQueryParameter("localAction");
            HashMap<String, Object> values = new HashMap<>();
            if(this.queryParams != null) {
               values.putAll(this.queryParams);
            }

            if(!TextUtils.isEmpty(localParam)) {
               String[] pairs = localParam.split(",");
               if(pairs != null && pairs.length > 0) {
                  for(String pair : pairs) {
                     if(!TextUtils.isEmpty(pair)) {
                        // Splits at the first colon only: "name:Ann" gives name=Ann and
                        // "time:10:30" gives time="10:30", while ":x" (separator 0) and "x:"
                        // (empty value) are dropped.
                        int separator = pair.indexOf(":");
                        if(separator > 0) {
                           String key = pair.substring(0, separator);
                           String value = pair.substring(separator + 1);
                           if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                              values.put(key, value);
                           }
                        }
                     }
                  }
               }
            }

            if(!TextUtils.isEmpty(params)) {
               JSONObject object = JSONObject.parseObject(ListUtils.decode(params));
               if(object != null) {
                  values.putAll(object);
               }
            }

            // saveform stores each value through FormSaver for this contentType and leaves the
            // page open; any other action reports to the session and closes the host.
            if(TextUtils.equals(localAction, "saveform")) {
               if(values.size() > 0) {
                  for(Map.Entry<String, Object> entry : values.entrySet()) {
                     if(entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                        String key = entry.getKey();
                        // Verification codes are never stored.
                        boolean saveable = !TextUtils.isEmpty(key) && !key.contains("verify") && !key.contains("vcode");
                        if(saveable) {
                           FormSaver.getInstance(this.getActivity(), this.contentType).save(entry.getKey(), entry.getValue().toString());
                        }
                     }
                  }
               }
            } else if(this.webHacker != null) {
               // Marks results that follow a new registration.
               if(this.newRegister) {
                  values.put("client_newregister", 1);
               }

               this.webHacker.resultParams = values;
               if(TextUtils.equals(this.nextAction, "0")) {
                  this.webHacker.proceed = false;
               } else {
                  this.webHacker.proceed = true;
               }

               // Cookies are saved only for a real rule id, contentType 0 or more.
               if(this.contentType >= 0) {
                  this.syncCookies();
               }

               this.nextAction = "1";
               this.finishHost();
            }

            return true;
         }

         if(TextUtils.equals(host, "engine_executeAction")) {
            // Requests within 800 ms of the previous one are ignored, and the timestamp still
            // moves, so requests at 0, 500 and 1000 ms run only the first.
            long now = System.currentTimeMillis();
            if(now - this.lastActionTime < 800L) {
               this.lastActionTime = now;
               return true;
            }

            this.lastActionTime = now;
            String action = uri.getQueryParameter("action");
            String params = uri.getQueryParameter("params");
            String callback = uri.getQueryParameter("callback");
            String rule = uri.getQueryParameter("rule");
            int ruleId;
            // A named rule maps to a brand id, with 1000 when the name is unknown; otherwise
            // contentType is used, so with no rule and type -1 no task runs.
            if(!TextUtils.isEmpty(rule)) {
               ruleId = BrandHelper.getBrandId(rule);
               if(ruleId == -1) {
                  ruleId = 1000;
               }
            } else {
               ruleId = this.contentType;
            }

            if(ruleId > 0 && !TextUtils.isEmpty(action)) {
               WebActionTask task = WebActionTask.create(this.getActivity(), action, ruleId);
               // Existing queryParams seed the task; when absent an empty map is created so parsed
               // params can be kept for later actions.
               if(this.queryParams != null) {
                  task.setParams(this.queryParams);
               } else {
                  this.queryParams = new HashMap<>(5);
               }

               task.setFromWebView(true);
               if(!TextUtils.isEmpty(params)) {
                  // The decoded JSON is merged into queryParams and passed to the task; malformed
                  // JSON only shows an error toast in debug builds.
                  String json = ListUtils.sanitize(ListUtils.decode(params));
                  try {
                     JSONObject object = JSON.parseObject(json);
                     if(this.queryParams != null) {
                        this.queryParams.putAll(object);
                     }

                     task.setParams(object);
                  } catch (Exception e) {
                     if(Constants.isDebug) {
                        Logger.debug("webview", "params:" + params);
                        ToastUtil.makeText(this.getActivity(), "params格式错误,非json格式", ToastUtil.TYPE_ERROR).show();
                     }
                  }
               }

               if(!TextUtils.isEmpty(callback)) {
                  // The callback name is wrapped in ActionCallback together with the action.
                  task.setCallback(new ActionCallback(this, action, callback));
               }

               TaskManager.execute(task);
            }

            return true;
         }

         if(TextUtils.equals(host, "webshare")) {
            String title = uri.getQueryParameter("sharetitle");
            String content = uri.getQueryParameter("sharecontent");
            String link = uri.getQueryParameter("shareurl");
            String decodedTitle = ListUtils.decode(title);
            String decodedLink = ListUtils.decode(link);
            String picture = ListUtils.decode(uri.getQueryParameter("sharepic"));
            String message = ListUtils.decode(uri.getQueryParameter("sharemsg"));
            String logo = ListUtils.decode(uri.getQueryParameter("sharelogo"));
            String shareType = ListUtils.decode(uri.getQueryParameter("sharetype"));
            String source = ListUtils.decode(uri.getQueryParameter("sharesource"));
            String callback = uri.getQueryParameter("callback");
            String weixinOnly = uri.getQueryParameter("weixinonly");
            ShareHelper shareHelper = new ShareHelper(this.getActivity());
            shareHelper.setSource(TextUtils.isEmpty(source) ? "web" : source);
            // The share callback is cleared first and stored again only on the immediate dialog
            // path; the picture and logo tasks receive it instead.
            this.shareCallback = "";
            // Type pic shares an image through PicShareTask (shareType 2); anything else is a link
            // share (shareType 0).
            if(!TextUtils.isEmpty(shareType) && TextUtils.equals("pic", shareType)) {
               shareHelper.shareType = 2;
               TaskManager.execute(new PicShareTask(this, this.getActivity(), picture, shareHelper, message, weixinOnly, callback));
            } else {
               shareHelper.shareType = 0;
               shareHelper.shareTitle = content;
               shareHelper.shareDescription = decodedTitle;
               shareHelper.shareUrl = decodedLink;
               shareHelper.text = message;
               shareHelper.smsBody = message;
               // weixinonly=1 limits the dialog to the first two channels.
               if(TextUtils.equals("1", weixinOnly)) {
                  shareHelper.setChannels(new String[]{"微信好友", "微信朋友圈"});
               } else {
                  shareHelper.setChannels(new String[]{"微信好友", "微信朋友圈", "新浪微博", "短信"});
               }

               if(!TextUtils.isEmpty(logo)) {
                  TaskManager.execute(new LogoShareTask(this, this.getActivity(), logo, shareHelper, callback));
               } else {
                  shareHelper.showShareDialog(false);
                  this.shareCallback = callback;
               }
            }

            return true;
         }

         if(TextUtils.equals(host, "logininnmall")) {
            String callback = uri.getQueryParameter("callback");
            // When already logged in the callback runs at once; otherwise it is stored and called
            // from the LoginDoneEvent handler after a successful login.
            if(Constants.isLoggedIn()) {
               if(!TextUtils.isEmpty(callback)) {
                  this.webView.loadUrl("javascript:" + callback + "()");
                  this.loginCallback = "";
               }

               return true;
            }

            this.loginCallback = callback;
            PhoneLoginCommitActivity.launch(this.getActivity());
            return true;
         }

         if(TextUtils.equals(host, "bindcardlist")) {
            // Stored until BindCardDoneEvent arrives.
            this.bindCardCallback = uri.getQueryParameter("callback");
            MemberCardActivity.launchForBinding(this.getActivity());
            return true;
         }

         if(TextUtils.equals(host, "cardlist")) {
            MemberCardActivity.launch(this.getActivity());
            return true;
         }

         if(TextUtils.equals(host, "searchhotel")) {
            EventBus.getDefault().post(new SearchHotelEvent());
            return true;
         }

         if(TextUtils.equals(host, "webclose")) {
            if(this.webHacker != null) {
               this.webHacker.cancelled = true;
            }

            this.finishHost();
            return true;
         }

         if(TextUtils.equals(host, "starbind")) {
            String cardType = uri.getQueryParameter("cardtype");
            // The card type selects the brand, and StarBindCallback receives it as well.
            WebActionTask task = WebActionTask.create(this.getActivity(), "get_userinfo", BrandHelper.getBrandId(cardType));
            task.prepareUserInfo();
            task.setCallback(new StarBindCallback(this, cardType));
            TaskManager.execute(task);
            return true;
         }

         if(TextUtils.equals(host, "orderdetail")) {
            String orderId = uri.getQueryParameter("orderid");
            OrderDetailActivity.launchByOidForResult(this.getActivity(), orderId, -1);
            return true;
         }
      } catch (Exception e) {
         // A known link whose handling failed is still this page's: no view intent for it.
         return true;
      }

      // Unknown hosts return false so shouldOverrideUrl forwards the URL as a VIEW intent.
      return false;
   }

   public void onEventMainThread(LoginDoneEvent event) {
      if(event.success && !TextUtils.isEmpty(this.loginCallback)) {
         this.webView.loadUrl("javascript:" + this.loginCallback + "()");
         this.loginCallback = "";
      }

   }

   /**
    * The callback runs only on success but is cleared in every case, so a failed binding needs a
    * new bindcardlist request.
    */
   public void onEventMainThread(BindCardDoneEvent event) {
      if(event.success && !TextUtils.isEmpty(this.bindCardCallback)) {
         this.webView.loadUrl("javascript:" + this.bindCardCallback + "()");
      }

      this.bindCardCallback = "";
   }

   /**
    * A refresh while a share callback is pending schedules DelayedShare 100 ms later through the
    * app.
    */
   public void onEventMainThread(RefreshEvent event) {
      if(!TextUtils.isEmpty(this.shareCallback)) {
         InnmallApp.getInstance().postDelayed(new DelayedShare(this, event), 100L);
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      // Returning with a share callback pending schedules DelayedShareLoad after 300 ms.
      if(!TextUtils.isEmpty(this.shareCallback)) {
         InnmallApp.getInstance().postDelayed(new DelayedShareLoad(this), 300L);
      }

   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Saves WebView history for restoreState; the fromHttpTask flag makes onCreate close the
      // recreated activity instead.
      this.webView.saveState(outState);
      if(this.webHacker != null) {
         outState.putBoolean("fromHttpTask", true);
      }

      Logger.debug("webview", "=====webview onSaveInstanceState()=====");
   }

   // support-v4 r7's Fragment has no onViewStateRestored: a plain method, never called.
   public void onViewStateRestored(Bundle savedInstanceState) {
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }

   @Override
   protected final void onVisible() {
      super.onVisible();
      // The script named by the page's returnwap meta tag runs each time the fragment becomes
      // visible.
      if(!TextUtils.isEmpty(this.returnWapScript)) {
         this.runPageScript(this.returnWapScript);
      }

   }

   /**
    * Calls a page function with no arguments; empty names are ignored.
    */
   private void runPageScript(String function) {
      if(!TextUtils.isEmpty(function)) {
         this.webView.loadUrl("javascript:" + function + "()");
         Logger.debug("webview", "======load js:" + function + "======");
      }
   }

   @Override
   public void onDestroy() {
      // Wakes any thread waiting on the session's monitor so it stops waiting on a page that is
      // going away.
      if(this.webHacker != null) {
         synchronized(this.webHacker) {
            this.webHacker.notifyAll();
         }
      }

      try {
         // Replaces the page with empty HTML; errors, e.g. when the WebView was never set up, are
         // ignored.
         this.webView.loadData("<html></html>", "text/html", "UTF-8");
      } catch (Exception e) {
         ;
      }

      super.onDestroy();
   }

   public final void loadUrl(String url) {
      this.loadUrlWithOption(url, false);
   }

   /**
    * Clears insertedHtml so the bridge reports the new page. Trusted hosts get the token as an
    * Authorization header plus the user params; headers are sent only on SDK 8 and above,
    * otherwise the plain load is used. keepHistory is only stored here, and errors are swallowed.
    */
   public final void loadUrlWithOption(String url, boolean keepHistory) {
      try {
         HashMap<String, String> headers = null;
         this.insertedHtml = "";
         if(isTrustedUrl(url)) {
            headers = new HashMap<String, String>(2);
            headers.put("Authorization", Constants.token);
            url = appendUserParams(url);
         }

         Logger.debug("webview", "loadurl:" + url);
         this.keepHistory = keepHistory;
         if(Build.VERSION.SDK_INT >= 8 && headers != null) {
            Logger.verbose("webview", "heads:" + headers.keySet());
            this.webView.loadUrl(url, headers);
         } else {
            this.webView.loadUrl(url);
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Order: a page-declared back script, then WebView history, then marking the session cancelled,
    * which returns false so the host handles the key. Stepping back to the first history entry
    * applies a non-empty backTitle.
    */
   public final boolean handleBackKey(int keyCode, KeyEvent event) {
      boolean handled = false;
      if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
         if(!TextUtils.isEmpty(this.goBackScript)) {
            this.runPageScript(this.goBackScript);
            handled = true;
         } else if(this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            this.navigatedBack = true;
            handled = true;
            if(!this.webView.canGoBack()) {
               if(!TextUtils.isEmpty(this.backTitle)) {
                  this.titleBar.setTitle(this.backTitle);
               }
            }
         } else if(this.webHacker != null) {
            this.webHacker.cancelled = true;
         }
      }

      return handled;
   }

}
