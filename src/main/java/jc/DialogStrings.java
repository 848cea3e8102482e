/*
 * Platform string ids for the dialog's default buttons, so the labels follow the device language.
 */
package jc;

/**
 * Default button labels of the alert dialog (the platform's own "OK" and "Cancel").
 */
public abstract class DialogStrings {
    public static int DEFAULT_POSITIVE = android.R.string.ok;
    public static int DEFAULT_NEGATIVE = android.R.string.cancel;
}
