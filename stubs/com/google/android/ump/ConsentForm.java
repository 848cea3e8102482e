// Stand-in for com.google.android.ump.ConsentForm (Google User Messaging Platform), only the members the app calls.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        /**
         * @param formError null when the form was dismissed normally
         */
        void onConsentFormDismissed(FormError formError);
    }
}
