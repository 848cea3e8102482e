/*
 * Stores the focus target in the view's keyed tag, so getTag with the same key reads it back.
 */
package app.view;

import android.view.View;

import focus.FocusTarget;

import tags.ViewTags;

/** Records the focus target on a view. */
public final class FocusHelper {

    public static void setFocusTarget(View view, FocusTarget target) {
        view.setTag(ViewTags.FOCUS_TARGET_TAG, target);
    }
}
