/*
 * Runs one full-screen WebView as the activity's whole content. onCreate hides the system bars by
 * API level and sets up the view. It then restores saved history or loads the start page, passing
 * the app's version name as a query parameter. onSaveInstanceState writes the WebView state into
 * the bundle that the next onCreate reads, and the back key steps through page history.
 */
package ga.perberos.ponytown;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MainActivity extends Activity {

  private SharedPreferences sharedPreferences;
  private WebView mWebView;
  private CustomWebViewClient mWebViewClient;
  private Activity mainActivity;
  private WebSettings webSettings;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mainActivity = this;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Above API 10, system UI flags on the decor view hide the bars. API 19 and later add sticky
    // immersive and hidden navigation, while API 11 to 18 get only the fullscreen flags. API 10
    // and below use the window fullscreen flag.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
      int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
          ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
      getWindow().getDecorView().setSystemUiVisibility(flag);
    }else{
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    mWebView = new WebView(this);
    mWebView.setBackgroundColor(Color.parseColor("#333333"));
    mWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
    mWebViewClient = new CustomWebViewClient();
    mWebView.setWebViewClient(mWebViewClient);
    mWebView.setWebChromeClient(new WebChromeClient(){
      @Override
      public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks each console message as handled, so the default handling is
        // skipped.
        return true;
      }
    });
    mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    // A saved bundle means the activity is being recreated, so the saved history is restored
    // instead of loading the start page again.
    if(savedInstanceState != null){
      mWebView.restoreState(savedInstanceState);
    }else{
      // If the package lookup fails, the query carries version=-1.
      String version = "-1";
      try {
        version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
        // keep the default version
      }
      mWebView.loadUrl("https://web.example/pony-town/index.html?version=" + version);
    }
    webSettings = mWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setDatabaseEnabled(true);
    webSettings.setDatabasePath("/data/data/" + mWebView.getContext().getPackageName() + "/databases/");
    // strip the WebView marker from the user agent
    String userAgent = webSettings.getUserAgentString().replaceAll("wv", "");
    // The replaceAll above treats its argument as a regex and removes every "wv" occurrence in the
    // string, not only one token.
    webSettings.setUserAgentString(userAgent);
    mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
    setContentView(mWebView);

  }

  @Override
  public void onBackPressed() {
    // With no history the press is ignored, so the back key does not close the activity.
    if(mWebView.canGoBack()) {
      mWebView.goBack();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stores the WebView's history in the bundle that onCreate passes to restoreState.
    mWebView.saveState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Only calls super, since the WebView state is restored in onCreate.
    super.onRestoreInstanceState(savedInstanceState);
  }
}
