/*
 * Base Unity player activity that keeps the application context in a static field and offers
 * clipboard copy and read to callers. It also exposes default hook methods that subclasses
 * override. onCreate must run before copyTextToClipboard, because the copy uses the static context
 * set there.
 */
package com.valletro.legends.multiplayer.game.lib;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;

import com.valletro.legends.multiplayer.service.JniService;

public class BaseAppActivity extends UnityPlayerActivity {
    /**
     * Static and set in onCreate; until then it is null, and copyTextToClipboard would fail.
     */
    public static Context m_instance;
    private ImageView imageView;
    /**
     * Only set by copyTextToClipboard, so any read before a copy returns the string "null".
     */
    private ClipboardManager m_clipboard;
    public int isForeground = -1;

    public String getLeaderBoardId(int id) {
        return "";
    }

    public void copyTextToClipboard(String text) {
        // A thread with no Looper gets one prepared before the clipboard service is fetched.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        m_clipboard = (ClipboardManager) m_instance.getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", text);
        m_clipboard.setPrimaryClip(clip);
    }

    public String getTextFromClipboard() {
        if (m_clipboard != null && m_clipboard.hasPrimaryClip()) {
            if (m_clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                // Only the first item of a plain-text clip is returned. No clip, a non-text clip
                // or no earlier copy all yield the literal string "null", not a Java null.
                return m_clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            }
        }
        return "null";
    }

    /**
     * Defaults are no debug window, no GM button and in-app buying on; AppActivity replaces
     * isinAppBuy.
     */
    public boolean isDebugWindowOn() {
        return false;
    }

    public boolean isGMBtnOn() {
        return false;
    }

    public boolean isinAppBuy() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate, since window features must be
        // set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The application context is stored rather than the activity, so the static field does not
        // keep this activity alive after it is destroyed.
        m_instance = this.getApplicationContext();
        JniService.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Empty hook; AppActivity overrides it to run consent and start the ad SDKs.
     */
    public void initSdk() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * showAd and hideLogo are empty here, so calls have no effect unless a subclass overrides
     * them.
     */
    public void showAd(int type, String catchName, int jackpotId, int idx) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void hideLogo(){

    }
}
