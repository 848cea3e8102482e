/*
 * A callback that receives a consent status code and a message text.
 */
package hc;

public interface ConsentCallback {
    void onCallBack(int status, String msg);
}
