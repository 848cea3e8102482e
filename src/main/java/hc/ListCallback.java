/*
 * A callback that receives a PLList, such as the remote-config entries FirebaseBridge reports.
 */
package hc;

import com.pl.model.PLList;

public interface ListCallback {
    void onListReceived(PLList list);
}
