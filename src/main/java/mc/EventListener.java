/*
 * A channel listener, called synchronously with each PLEvent the registry delivers to its channel.
 */
package mc;

import com.pl.event.PLEvent;

public interface EventListener {
    void onEvent(PLEvent event);
}
