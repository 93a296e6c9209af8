/*
 * Starts a new ApkDownloadTask for each download the web view requests, passing only the URL and
 * ignoring the other values the WebView supplies.
 */
package com.belnotia.interactive.launcher;

import android.webkit.DownloadListener;

final class WebViewDownloadListener
  implements DownloadListener
{
  final CustomWebView webView;

  WebViewDownloadListener(CustomWebView webView)
  {
    this.webView = webView;
  }

  @Override
  public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
  {
    new ApkDownloadTask(this.webView, url, (byte)0).execute(new Void[0]);
  }
}
