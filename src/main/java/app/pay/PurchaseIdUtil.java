/*
 * Takes a single product id from a billing Purchase, which can carry several; only the first is
 * kept.
 */
package app.pay;

import com.android.billingclient.api.Purchase;

import java.util.List;

class PurchaseIdUtil {

    /**
     * The first product of the purchase, or "" when it names none.
     */
    static String getProductId(Purchase p) {
        List<String> products = p.getProducts();
        return products.isEmpty() ? "" : products.get(0);
    }
}
