/*
 * Holds one public, mutable static int id, nativeAdLayout, that other code can read or reassign.
 */
package ads.max;

public abstract class AdStringIds {
    public static int nativeAdLayout = 2131558634;
}
