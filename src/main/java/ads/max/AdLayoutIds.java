/*
 * Holds eight public, mutable static int ids, each copied from an id constant when the class
 * initializes, under names for native-ad view slots such as title, body, icon, media and call to
 * action.
 */
package ads.max;

public abstract class AdLayoutIds {
    public static int titleText = R.id.iconIDA;
    public static int bodyText = R.id.iconIDB;
    public static int advertiserText = R.id.iconIDC;
    public static int iconImage = R.id.iconIDD;
    public static int mediaContent = R.id.iconIDE;
    public static int optionsContent = R.id.iconIDF;
    public static int starRating = R.id.iconIDG;
    public static int callToAction = R.id.iconIDH;
}
