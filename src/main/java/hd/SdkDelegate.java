/*
 * Hands a URL to whichever app handles ACTION_VIEW, then tells the listener the step is done.
 */
package hd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import hc.DialogListener;

/**
 * Opens an ad's landing URL for SplashAdBase.requestAdSafely.
 */
public class SdkDelegate {

    /**
     * Starts ACTION_VIEW on the url, then reports completion. The ad placement is not needed to
     * open it.
     */
    public void open(Activity activity, String url, String ad, DialogListener listener) {
        // Throws ActivityNotFoundException when no app can view the url; in that case the listener
        // is never told.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        listener.onComplete();
    }
}
