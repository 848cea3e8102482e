/*
 * Maps the game's generic pay entry points onto a channel's abstract methods: payPrimary goes to
 * payWithPayId, paySecondary to payWithPayIdRetry, payDefault to startPayment, and refresh to
 * reportSubscriptions. A channel implements the four abstract methods and gets this routing
 * without further code.
 */
package app.pay;

import com.pl.adapter.PLAdapterBase;

/**
 * Base of the pay channels. AdapterManager hands the registered channel out as the pay manager;
 * the game's pay calls (PLJniService.toPay and the refresh custom method) arrive here.
 */
public abstract class BasePayManager extends PLAdapterBase {

    public int channelType;    // 2 Google Play, 3 Amazon (set by AdapterManager)

    public int payMode = 0;    // read by PLJniService.toPay: 1 picks the pay path by index, any other mode payDefault

    /**
     * Reports the valid subscriptions to the pay callback.
     */
    public abstract void reportSubscriptions();

    public abstract void payWithPayId(int payId);

    public abstract void startPayment(int payId);

    public abstract void payWithPayIdRetry(int payId);

    /**
     * The goods id is passed on unchanged as the pay id.
     */
    public void payPrimary(int goodsId) {
        payWithPayId(goodsId);
    }

    public void paySecondary(int goodsId) {
        payWithPayIdRetry(goodsId);
    }

    public void payDefault(int goodsId) {
        startPayment(goodsId);
    }

    public void refresh() {
        reportSubscriptions();
    }
}
