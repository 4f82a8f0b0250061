/*
 * Robolectric tests that launch MainActivity and check, through its WebView's shadow, the start
 * URL, web settings, full-screen window, in-view link handling, back-key navigation and history
 * kept across recreation. Each test builds its own activity, and the helpers fetch the WebView and
 * send a full back-key press. ShadowWebView records loaded URLs and a pushed history, so tests
 * seed history with pushEntryToHistory before acting.
 */
package ga.perberos.ponytown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.WebSettings;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private static final String START = "https://web.example/pony-town/index.html?version=1.0";
  private static final String ABOUT = "https://web.example/pony-town/about.html";

  /**
   * Expects the WebView to be the first child of the content view; the cast fails if the activity
   * lays out anything else there.
   */
  private static WebView webView(MainActivity activity) {
    ViewGroup content = activity.findViewById(android.R.id.content);
    return (WebView) content.getChildAt(0);
  }

  /**
   * Sends a down then an up event so the press is complete whichever of the two the activity
   * reacts to.
   */
  private static void pressBack(MainActivity activity) {
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  @Test
  public void launchShowsTheGameFullScreen() {
    // The override is set before the activity is built so its WebView starts with this agent; the
    // assertion below expects the "wv" token dropped, leaving "; )".
    RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15; wv) Chrome/1");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebView webView = webView(activity);
    ShadowWebView shadow = shadowOf(webView);

    assertEquals(START, shadow.getLastLoadedUrl());
    assertEquals(0xFF333333, shadow.getBackgroundColor());
    WebSettings settings = webView.getSettings();
    assertTrue(settings.getJavaScriptEnabled());
    assertTrue(settings.getDomStorageEnabled());
    assertTrue(settings.getDatabaseEnabled());
    assertTrue(settings.getJavaScriptCanOpenWindowsAutomatically());
    assertEquals("Mozilla/5.0 (Linux; Android 15; ) Chrome/1", settings.getUserAgentString());
    // A true return means the chrome client reports the console message as handled.
    assertTrue(shadow.getWebChromeClient().onConsoleMessage(
        new ConsoleMessage("m", "s", 1, ConsoleMessage.MessageLevel.LOG)));
    assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
    int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
    // Masks the flags down to the three checked bits, so any other set flags don't fail the test.
    assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN, flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
  }

  @Test
  public void linksStayInTheWebView() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebView webView = webView(activity);

    // True means the client took over the load, and ABOUT as last loaded URL shows it opened in
    // the same WebView.
    assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ABOUT));
    assertEquals(ABOUT, shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void backGoesOnePageBackAndStaysOpenOnTheFirstPage() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebView webView = webView(activity);
    shadowOf(webView).pushEntryToHistory(START);
    shadowOf(webView).pushEntryToHistory(ABOUT);

    // History is START then ABOUT: the first press moves back to START, the second finds no
    // earlier page and must neither navigate nor finish the activity.
    pressBack(activity);
    assertEquals(START, webView.getUrl());
    pressBack(activity);
    assertEquals(START, webView.getUrl());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void recreationRestoresHistory() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    WebView old = webView(controller.get());
    shadowOf(old).pushEntryToHistory(START);
    shadowOf(old).pushEntryToHistory(ABOUT);

    // Recreation builds a new WebView, so ABOUT as current URL plus a back entry show the history
    // was carried through saved state.
    controller.recreate();
    WebView webView = webView(controller.get());
    assertTrue(webView != old);
    assertEquals(ABOUT, webView.getUrl());
    assertTrue(webView.canGoBack());
  }
}
