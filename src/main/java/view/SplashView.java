/*
 * Builds a full-screen splash overlay in code and drives it for PLSplashAdMgr: a WebView, a
 * countdown label in the top-start corner and a close button in the top-end corner. attach must
 * run first, because every other method uses the views it creates. load then fetches the manager's
 * URL, and the nested client turns page outcomes and link taps into SplashState reports. The
 * remaining setters only change visibility, text and button state when the manager calls them.
 */
package view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.SplashState;

import com.pl.splash.PLSplashAdMgr;
import com.valletro.legends.multiplayer.game.R;

/**
 * The star-favour splash: a full-screen page over the game with a countdown and a close button.
 * Page and button events are reported to PLSplashAdMgr as states; the manager decides what is
 * shown.
 */
public class SplashView {
    /**
     * Root of the overlay and null until attach, so calling any other method before attach throws
     * a NullPointerException.
     */
    private FrameLayout container;
    private WebView webView;
    private TextView countdownText;
    private Button closeButton;
    /**
     * Set by a page error, so the page-finished call that follows it is not taken as a success.
     */
    private boolean loadFailed = false;

    /**
     * Adds the view over the activity's content, hidden until the splash is shown.
     */
    public SplashView attach(Activity activity) {
        // Eight density-independent pixels converted to pixels, e.g. 16 at density 2; it serves as
        // both the elevation and the padding unit.
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        container = new FrameLayout(activity);
        // Raised above its siblings, so the overlay that is added later over the same content
        // stays behind the splash and its close button can be reached.
        container.setTranslationZ(pad);

        webView = new WebView(activity);
        webView.setWebViewClient(new SplashClient());
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        countdownText = new TextView(activity);
        countdownText.setTextColor(Color.WHITE);
        // A semi-transparent black background keeps the white text readable over any page.
        countdownText.setBackgroundColor(0x99000000);
        // Horizontal padding is twice the vertical padding, e.g. 32 by 16 pixels at density 2.
        countdownText.setPadding(2 * pad, pad, 2 * pad, pad);
        container.addView(countdownText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));

        closeButton = new Button(activity);
        closeButton.setText(R.string.splash_close);
        closeButton.setOnClickListener(v -> PLSplashAdMgr.getInstance().closeSplash());
        container.addView(closeButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));

        // Starts hidden, so attaching shows nothing until setAdShown(true) is called.
        container.setVisibility(View.GONE);
        activity.addContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    /**
     * Reports Loading, then loads the manager's URL. The page's outcome is reported by the client.
     */
    public void load() {
        // Cleared before each load, so a failure from an earlier page does not suppress this
        // load's success report.
        loadFailed = false;
        PLSplashAdMgr.getInstance().setState(SplashState.Loading);
        webView.loadUrl(PLSplashAdMgr.getInstance().getUrl());
    }

    public void setCountdown(boolean visible, String text) {
        countdownText.setText(text);
        countdownText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCloseEnabled(boolean enabled) {
        closeButton.setEnabled(enabled);
    }

    public void prepare() {
        // Moves the container to the end of its parent's child list, so it draws above views that
        // were added after attach.
        container.bringToFront();
    }

    public void setAdShown(boolean shown) {
        container.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void dismiss() {
        // Same effect as setAdShown(false); the view stays attached and can be shown again.
        container.setVisibility(View.GONE);
    }

    public String getAdSource() {
        return PLSplashAdMgr.getInstance().getUrlHost();
    }

    /**
     * Puts the countdown back on screen and locks the close button, as after a load, before a
     * forced show.
     */
    public void reset() {
        countdownText.setVisibility(View.VISIBLE);
        closeButton.setEnabled(false);
    }

    /**
     * The older URL-string callbacks are used because every API level calls them: the newer
     * request forms forward to them (for errors, only those of the main page).
     */
    private class SplashClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Example: an error followed by the finish callback reports only LoadFailed, while a
            // clean load reports LoadSuccess and then AutoShow, in that order.
            if (!loadFailed) {
                PLSplashAdMgr.getInstance().setState(SplashState.LoadSuccess);
                PLSplashAdMgr.getInstance().setState(SplashState.AutoShow);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadFailed = true;
            PLSplashAdMgr.getInstance().setState(SplashState.LoadFailed);
        }

        /**
         * A tap on a link in the page: the manager opens it (web links only) and reports the
         * click. The page itself never navigates away.
         */
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PLSplashAdMgr.getInstance().openClickUrl(url);
            PLSplashAdMgr.getInstance().setState(SplashState.Click);
            // Returning true cancels the WebView's own navigation, so the splash page stays
            // loaded.
            return true;
        }
    }
}
