/*
 * Gives pages a JavaScript bridge whose insertHTML stores the page HTML on the owning
 * WebViewFragment and, when non-empty, reads its back and return script names from two meta tags.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.selvavik.hotel.webhacker.HtmlUtils;

class InJavaScriptLocalObj {

   WebViewFragment fragment;


   InJavaScriptLocalObj(WebViewFragment fragment) {
      this.fragment = fragment;
   }

   @JavascriptInterface
   public void insertHTML(String html) {
      this.fragment.insertedHtml = html;
      if(!TextUtils.isEmpty(this.fragment.insertedHtml)) {
         // Group 1 captures the content attribute; both fields are overwritten on each non-empty
         // call.
         this.fragment.goBackScript = HtmlUtils.matchGroup(this.fragment.insertedHtml, "<meta name=\"gobackcontrol\"\\s*content=\"([^\"]*)\"", 1);
         this.fragment.returnWapScript = HtmlUtils.matchGroup(this.fragment.insertedHtml, "<meta name=\"returnwap\"\\s*content=\"([^\"]*)\"", 1);
      }

   }
}
