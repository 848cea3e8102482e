/*
 * Collects the generated resource ids of the SDK's views in static fields, so code elsewhere names
 * them through one class.
 */
package jc;

import com.valletro.legends.multiplayer.game.R;

/**
 * View ids of the main layout's SDK containers, the splash layout and the alert dialog layout.
 */
public abstract class DialogIds {
    /**
     * These fields are not final, so they are not compile-time constants. Other classes read them
     * at run time instead of inlining them, and any code can reassign them.
     */
    public static int ID_adContainer_PORTRAIT = R.id.ad_container_portrait;
    public static int ID_adContainer_LANDSCAPE = R.id.ad_container_landscape;
    public static int ID_BANNER_PORTRAIT_LAYOUT = R.id.banner_portrait_layout;
    public static int ID_BANNER_LANDSCAPE_LAYOUT = R.id.banner_landscape_layout;
    public static int ID_adContainer_STANDALONE = R.id.ad_container_standalone;
    public static int nativeContainer = R.id.native_container;
    public static int bannerContainer = R.id.banner_container;
    public static int bannerContent = R.id.banner_content;
    public static int nativeBannerContainer = R.id.native_banner_container;
    public static int splashImage = R.id.splash_image;
    public static int actionButton = R.id.action_button;
    /**
     * TITLE through SINGLE are the views of the alert dialog layout; SINGLE is a separate id from
     * POSITIVE and NEGATIVE.
     */
    public static int TITLE = R.id.dialog_title;
    public static int MESSAGE = R.id.dialog_message;
    public static int POSITIVE = R.id.dialog_positive;
    public static int NEGATIVE = R.id.dialog_negative;
    public static int SINGLE = R.id.dialog_single;
}
