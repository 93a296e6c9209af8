/*
 * Handles link clicks in CustomWebView by loading each URL into its webView field directly, then
 * returning the default WebViewClient answer.
 */
package com.belnotia.interactive.launcher;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewUrlClient extends WebViewClient
{
  final CustomWebView webView;
  long loadTime = 0L;

  WebViewUrlClient(CustomWebView webView)
  {
    this.webView = webView;
  }

  /**
   * The byte argument is ignored and only selects this overload.
   */
  WebViewUrlClient(CustomWebView webView, byte marker)
  {
    this(webView);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    this.webView.webView.loadUrl(url);
    return super.shouldOverrideUrlLoading(view, url);
  }
}
