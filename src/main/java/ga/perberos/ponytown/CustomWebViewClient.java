/*
 * Loads each followed link in the same WebView and returns true, marking it handled.
 */
package ga.perberos.ponytown;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebViewClient extends WebViewClient {
  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, String url) {
    webView.loadUrl(url);
    return true;
  }
}
