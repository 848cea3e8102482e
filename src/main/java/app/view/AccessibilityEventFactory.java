/*
 * A static helper that builds an AccessibilityEvent from an event type constant.
 */
package app.view;

import android.view.accessibility.AccessibilityEvent;

/** Creates AccessibilityEvent instances. */
public abstract class AccessibilityEventFactory {

    public static AccessibilityEvent create(int type) {
        return new AccessibilityEvent(type);
    }
}
