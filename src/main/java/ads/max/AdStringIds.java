package ads.max;

/**
 * Holds a raw integer id, not an R reference.
 */
public abstract class AdStringIds {
    public static int stringIdA = 2131558634;
}
