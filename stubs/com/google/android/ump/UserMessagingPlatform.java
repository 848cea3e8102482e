// Stand-in for com.google.android.ump.UserMessagingPlatform (Google User Messaging Platform), only the members the app
// calls. It keeps the consent state locally: an info update settles the status from the user's region (consent not
// required unless a test says so), a shown form is accepted by the user, and answers arrive on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final LocalConsentInformation consentInformation = new LocalConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /**
     * Shows the form only while consent is required; the user accepts it, so the status becomes OBTAINED.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (consentInformation.status == ConsentInformation.ConsentStatus.REQUIRED) {
                consentInformation.status = ConsentInformation.ConsentStatus.OBTAINED;
            }
            listener.onConsentFormDismissed(null);
        });
    }

    /**
     * Test setter: whether the user's region requires consent (default false).
     */
    public static void setConsentRequired(boolean required) {
        consentInformation.required = required;
    }

    /**
     * Test setter: the error every info update fails with; null (default) lets updates succeed.
     */
    public static void setUpdateError(FormError error) {
        consentInformation.updateError = error;
    }

    /**
     * Test setter: false makes info updates never answer (default true).
     */
    public static void setUpdateAnswers(boolean answers) {
        consentInformation.updateAnswers = answers;
    }

    private static final class LocalConsentInformation implements ConsentInformation {
        int status = ConsentStatus.UNKNOWN;
        boolean required;
        FormError updateError;
        boolean updateAnswers = true;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
                                             OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener) {
            // The activity and params, including the under-age tag, are ignored here; the real
            // update sends them to the consent server.
            if (!updateAnswers) {
                return;
            }
            FormError error = updateError;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (error != null) {
                    onConsentInfoUpdateFailureListener.onConsentInfoUpdateFailure(error);
                    return;
                }
                if (status != ConsentStatus.OBTAINED) {
                    status = required ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
                }
                onConsentInfoUpdateSuccessListener.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public boolean canRequestAds() {
            return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
        }

        @Override
        public void reset() {
            status = ConsentStatus.UNKNOWN;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            if (status == ConsentStatus.UNKNOWN) {
                return PrivacyOptionsRequirementStatus.UNKNOWN;
            }
            // Follows only the region flag, whereas the real SDK reads this from the consent
            // server's answer.
            return required ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }
    }
}
