/*
 * Holds one public, mutable static int id, bannerHeight, that other code can read or reassign.
 */
package ads.max;

public abstract class AdDimenIds {
    public static int bannerHeight = 2131427344;
}
