/*
 * Two distinct tag keys for views; the class is abstract, so it serves only to hold constants.
 */
package tags;

/**
 * Keys for View.setTag(int, Object); raw integers shaped like app resource ids.
 */
public abstract class ViewTags {
    public static final int FLAG_TAG = 0x7f7e0001;
    public static final int FOCUS_TARGET_TAG = 0x7f7e0002;
}
