// Stand-in for com.google.android.ump.ConsentInformation (Google User Messaging Platform), only the members the app calls.
package com.google.android.ump;

import android.app.Activity;

/**
 * Consent state of the user, refreshed by requestConsentInfoUpdate.
 */
public interface ConsentInformation {

    /**
     * Consent status values, as in the real SDK.
     */
    @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
                                  OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener);

    int getConsentStatus();

    boolean canRequestAds();

    void reset();

    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();
}
