/*
 * Builds and shows a non-cancelable dialog from a custom layout, filled from a DialogParams value
 * built with chained setters. show inflates the layout, sets the title and message, and picks
 * either the single button or the negative/positive pair. It wires clicks to onPositiveClick or
 * onNegativeClick, which call the listener and then dismiss the dialog unless the matching flag is
 * off.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import hc.DialogListener;

import jc.DialogIds;
import jc.DialogLayout;
import jc.DialogStrings;

public abstract class AlertDialogHelper {

    public static void show(DialogParams params) {
        final Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        // Back presses and outside taps do not close it, so only the button handlers can dismiss
        // it.
        builder.setCancelable(false);
        View dialogView = LayoutInflater.from(params.context).inflate(DialogLayout.LAYOUT, null);
        TextView titleText = dialogView.findViewById(DialogIds.TITLE);
        TextView messageText = dialogView.findViewById(DialogIds.MESSAGE);
        Button positiveButton = dialogView.findViewById(DialogIds.POSITIVE);
        Button singleButton = dialogView.findViewById(DialogIds.SINGLE);
        Button negativeButton = dialogView.findViewById(DialogIds.NEGATIVE);
        titleText.setText(params.title);

        messageText.setText(params.message);

        // Single mode hides the pair and shows one button, which takes the positive text and the
        // positive handler.
        if(params.singleButton){
            negativeButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
            singleButton.setVisibility(View.VISIBLE);
        }else{
            negativeButton.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            singleButton.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty is true for both null and empty text, so either one falls back to the
        // default label.
        if(TextUtils.isEmpty(params.negativeText)){
            negativeButton.setText(DialogStrings.DEFAULT_NEGATIVE);
        }else{
            negativeButton.setText(params.negativeText);
        }

        if(TextUtils.isEmpty(params.positiveText)){
            positiveButton.setText(DialogStrings.DEFAULT_POSITIVE);
            singleButton.setText(DialogStrings.DEFAULT_POSITIVE);
        }else{
            positiveButton.setText(params.positiveText);
            singleButton.setText(params.positiveText);
        }


        // show() runs before the content view is set because AlertDialog installs its own content
        // when it is first shown, which would replace a view set earlier.
        dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(dialogView);

        // The single button shares the positive handler, so it also fires onComplete.
        positiveButton.setOnClickListener(v -> onPositiveClick(params,dialog,v));
        negativeButton.setOnClickListener(v -> onNegativeClick(params,dialog,v));
        singleButton.setOnClickListener(v -> onPositiveClick(params,dialog,v));
    }
    private static void onPositiveClick(DialogParams params,Dialog dialog,View view){
        // The listener runs before dismiss and must be set before any click, since it is
        // dereferenced directly.
        params.listener.onComplete();
        if (params.dismissOnPositive) dialog.dismiss();
    }
    private static void onNegativeClick(DialogParams params,Dialog dialog,View view){
        params.listener.onCancel();
        if (params.dismissOnNegative) dialog.dismiss();
    }

    /**
     * A mutable holder with chained setters. context must be set before show and listener before a
     * click. By default, both dismiss flags are on and the two-button layout is used.
     */
    public static class DialogParams {
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public Context context;
        public DialogListener listener;
        public boolean singleButton = false;

        public boolean dismissOnPositive = true;
        public boolean dismissOnNegative = true;

        public DialogParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogParams setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogParams setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogParams setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public DialogParams setContext(Context context) {
            this.context = context;
            return this;
        }

        public DialogParams setListener(DialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Takes a boxed Boolean that is unboxed on assignment, so null throws
         * NullPointerException. The same holds for both dismiss setters.
         */
        public DialogParams setSingleButton(Boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        public DialogParams setDismissOnPositive(Boolean dismissOnPositive) {
            this.dismissOnPositive = dismissOnPositive;
            return this;
        }
        public DialogParams setDismissOnNegative(Boolean dismissOnNegative) {
            this.dismissOnNegative = dismissOnNegative;
            return this;
        }
    }
}
