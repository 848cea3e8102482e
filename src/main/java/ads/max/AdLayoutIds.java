package ads.max;

/**
 * View ids read from R at class load; the fields are not final.
 */
public abstract class AdLayoutIds {
    public static int iconIdA = R.id.iconIDA;
    public static int iconIdB = R.id.iconIDB;
    public static int iconIdC = R.id.iconIDC;
    public static int iconIdD = R.id.iconIDD;
    public static int iconIdE = R.id.iconIDE;
    public static int iconIdF = R.id.iconIDF;
    public static int iconIdG = R.id.iconIDG;
    public static int iconIdH = R.id.iconIDH;
}
