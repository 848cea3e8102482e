/*
 * Funnels every pay event into three methods the app implements. A loaded list reaches onPayList.
 * A purchase reaches onPaySuccess or onPayFailed, whether it is a fresh result or an owned one
 * found by a query.
 */
package app.pay;

import com.pl.pay.PLPayData;
import com.pl.pay.PLPayList;

import app.constants.CallResult;

/**
 * Pay results for the game. The app implements the three abstract methods; the pay manager's
 * other calls are routed onto them.
 */
public interface PayCallback {

    void onPayList(PLPayList list);

    void onPaySuccess(PLPayData data);

    void onPayFailed(PLPayData data);

    default void onPayListLoaded(PLPayList list) {
        onPayList(list);
    }

    /**
     * A purchase outcome: CALL_SUCCESS goes to onPaySuccess, every other status to onPayFailed.
     */
    default void onPayResult(PLPayData data) {
        // The status is compared as an int code, so a status outside CallResult still lands in
        // onPayFailed. A null data throws.
        if (data.mStatus == CallResult.CALL_SUCCESS.getCode()) {
            onPaySuccess(data);
        } else {
            onPayFailed(data);
        }
    }

    /**
     * An owned purchase found by a query, delivered like a new purchase so that the game grants it.
     */
    default void onPurchaseChecked(PLPayData data) {
        onPaySuccess(data);
    }
}
