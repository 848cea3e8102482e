/*
 * Checks that AccessibilityEventFactory.create returns a new event of the requested type on every
 * call. It also checks that DelegatingProvider keeps the exact delegate object it was constructed
 * with in its delegate field.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.accessibility.AccessibilityEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import providers.ProviderDelegate;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccessibilityEventFactoryTest {

    @Test
    public void createGivesANewEventOfTheTypeAndDelegatingProviderKeepsItsDelegate() {
        AccessibilityEvent first = AccessibilityEventFactory.create(AccessibilityEvent.TYPE_VIEW_CLICKED);
        AccessibilityEvent second = AccessibilityEventFactory.create(AccessibilityEvent.TYPE_VIEW_CLICKED);
        assertEquals(AccessibilityEvent.TYPE_VIEW_CLICKED, first.getEventType());
        // Two calls give two distinct objects, so events are not cached or shared.
        assertNotSame(first, second);

        // An empty implementation is enough, since the provider only stores it.
        ProviderDelegate delegate = new ProviderDelegate() { };
        DelegatingProvider provider = new DelegatingProvider(delegate);
        assertSame(delegate, provider.delegate);
    }
}
