/*
 * Tests AlertDialogHelper.show, which builds a dialog from a chained DialogParams. In
 * single-button mode the SINGLE button is visible with the text "OK". Clicking it calls the
 * listener's onComplete, not onCancel, and closes the dialog.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import hc.DialogListener;

import java.util.ArrayList;
import java.util.List;

import jc.DialogIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertDialogHelperTest {

    @Test
    public void singleButtonRunsThePositiveHandlerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // No button text is set, so the "OK" checked below comes from the helper itself.
        AlertDialogHelper.show(new AlertDialogHelper.DialogParams()
                .setContext(activity)
                .setTitle("Update")
                .setMessage("A new level is out.")
                .setSingleButton(true)
                .setListener(new DialogListener() {
                    @Override
                    public void onCancel() {
                        calls.add("cancel");
                    }

                    @Override
                    public void onComplete() {
                        calls.add("complete");
                    }
                }));
        // ShadowDialog returns the dialog most recently shown, so show must already have displayed
        // it synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button single = dialog.findViewById(DialogIds.SINGLE);
        assertEquals(View.VISIBLE, single.getVisibility());
        assertEquals("OK", single.getText().toString());

        // A single click must produce exactly one "complete" and dismiss the dialog. A leftover
        // "cancel" call would fail the list check.
        single.performClick();
        assertEquals(List.of("complete"), calls);
        assertFalse(dialog.isShowing());
    }
}
