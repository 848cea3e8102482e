/*
 * Asks Play Core for a review token asynchronously, and only when that request succeeds passes the
 * token to launchReviewFlow on the same activity.
 */
package rc;

import android.app.Activity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import fd.Logger;

/**
 * Requests the in-app review flow from Google Play and launches it.
 */
public class ReviewHelper {

    /**
     * A failed request is only logged; the review is then not shown.
     */
    public void launch(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // The flow's completion is not observed, so callers get no signal about whether a
                // review was actually shown.
                manager.launchReviewFlow(activity, task.getResult());
            } else {
                Logger.warn("pl_google_play_core", "review request failed: ", task.getException());
            }
        });
    }
}
