/*
 * Connects a product catalogue from config to Google Play Billing. loadProductConfig reads pay ids
 * into two maps that share the same PLPayData objects, builds the BillingClient and connects. A
 * successful setup runs queryAfterConnect, which loads prices, reports subscriptions and replays
 * unfinished in-app purchases. startPayment maps a pay id to a product id and launches the billing
 * flow from cached ProductDetails. Results return through onPurchasesUpdated2, are checked,
 * reported to the PayCallback and revenue adapters, then consumed or acknowledged. Disconnects are
 * retried through handler message 6602, and ads are paused during checkout and re-enabled through
 * message 6603.
 */
package app.pay;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import adapter.AdapterEntry;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.pl.pay.PLPayData;
import com.pl.pay.PLPayList;

import app.constants.CallResult;

import ed.Analytics;
import ed.BundleHandler;
import ed.StringUtils;

import fd.Logger;

import lc.ServiceRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Use the single instance from getInstance. Its state lives in instance fields that are changed
 * from billing callbacks and handler posts.
 */
public class GooglePayManager extends BasePayManager {

    public static final String TAG = "pl_google_pay";

    private static GooglePayManager instance;
    /**
     * Storage key under which recordOrder keeps the JSON array of accepted order ids, so a
     * repeated order id still fails isValidOrderId after a restart.
     */
    private final String GPP_COUNT = "Set_GPP_Orders";// 已验证订单号的存储键

    /**
     * When true, purchased items that are not consumed are acknowledged automatically if they are
     * not acknowledged yet. This covers one-time products whose type is not 1, and all
     * subscriptions.
     */
    boolean autoAcknowledge = true; // 自动执行确认
    BillingClient billingClient;
    /**
     * Keyed by the config key string, the pay id, for example "101". The values are the same
     * PLPayData instances held in productsByProductId, so a change made through one map shows in
     * the other.
     */
    public Map productsByPayId = new HashMap();
    protected Map productsByProductId = new HashMap();
    /**
     * Filled only from successful product detail answers. launchBillingFlow needs an entry here,
     * so a purchase started before prices load is reported as failed.
     */
    protected Map productDetailsById = new HashMap();
    /**
     * Product id of the checkout in progress. handlePurchaseFailure reads it to pick which
     * PLPayData to report, then clears it.
     */
    String pendingProductId = "";
    protected PayCallback callback;
    /**
     * Set when checkout disables ads. The next purchase update clears it and schedules message
     * 6603 to re-enable them.
     */
    boolean delayedInterstitial = false;
    protected JSONObject config;
    /**
     * Stops startBillingConnection from starting a second connection while one is pending. Cleared
     * when setup finishes or the service disconnects.
     */
    boolean connecting;
    /**
     * True while a subscription query started by getSubscriptionOrders is outstanding.
     * handlePurchasesResult resets it for "subs" whatever the response code.
     */
    boolean subscriptionQueried;
    String sdkVersion = "7.1.1";
    /**
     * Counts disconnect retries and is reset to 0 on every finished setup. With a maximum of 6,
     * the values 0 through 6 each schedule a retry, so at most seven retries run in a row.
     */
    int reconnectCount = 0;  //重连次数
    int maxReconnectCount = 6; //最大重连次数
    /**
     * Last successful "subs" purchase query result. Stays null until one succeeds.
     */
    List subscriptionOrders = null;  //订阅订单cache
    /**
     * In-memory copy of the stored accepted order ids. Null until a stored list is loaded or the
     * first order is recorded.
     */
    private JSONArray purchasedOrders;  //已经支付订单

    public GooglePayManager() {
        logVersionName(TAG, "com.pl.pay.BuildConfig");
    }

    /**
     * Turns a Play Billing purchase state constant into a log label. Any other value gives
     * "Unknown status.".
     */
    private String describePurchaseState(int state) {
        if (Purchase.PurchaseState.PURCHASED == state) {
            return "PURCHASED";
        }
        if (Purchase.PurchaseState.PENDING == state) {
            return "PENDING";
        }
        if (Purchase.PurchaseState.UNSPECIFIED_STATE == state) {
            return "UNSPECIFIED_STATE";
        }
        return "Unknown status.";
    }

    private void startPurchase(String pid) {
        launchBillingFlow(pid);
    }

    /**
     * Builds one details request for every configured product whose mPayType matches the type:
     * "subs" means 2 and anything else means 1. The answer goes to a ProductDetailsListener bound
     * to skuType, which calls onProductDetailsLoaded. A null client logs a Query failure, and an
     * empty catalogue or no product of this type returns without a request.
     */
    private void queryProductDetails(String skuType) {
        if (billingClient == null) {
            logPurchaseFailure(PurchaseOperation.Query, null);
            return;
        }

        int paytype = 1;
        if (skuType.equals("subs")) {
            paytype = 2;
        } else {
            paytype = 1;
        }
        Logger.info(TAG, "Querying product type: ", skuType);
        if (productsByPayId.isEmpty()) {
            Logger.info(TAG, "Product configuration information not found.");
            return;
        }
        List productList = new ArrayList();
        Iterator iterator = productsByPayId.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry paymentEntry = (Map.Entry) iterator.next();
            PLPayData pd = (PLPayData) paymentEntry.getValue();
            if (pd.mPayType == paytype) {
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(pd.mProductId).setProductType(skuType).build());
                Logger.info(TAG, "Product ID being queried:", pd.mProductId);
            }
        }
        if (productList.isEmpty()) {
            if (paytype == 1) {
                Logger.info(TAG, "Unable to find consumption product configuration information.");
                return;
            } else {
                Logger.info(TAG, "Subscription product configuration information not found.");
                return;
            }
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsListener(this, skuType));
    }

    /**
     * Handles a queryPurchases answer. For each purchase, checkPurchase reports it and says
     * whether it is consumable; purchased in-app items are then consumed or acknowledged,
     * purchased subscriptions are acknowledged, and the rest are only logged. For example, a
     * config Type 3 product is queried as "inapp", but its mType is not 1, so it is acknowledged
     * rather than consumed.
     */
    private void handlePurchasesResult(String skuType, BillingResult br, List purchasesList) {
        if (br.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            boolean isConsume = false;
            for (Object p : purchasesList) {
                isConsume = this.checkPurchase(skuType, (Purchase) p);
                // 1 is Purchase.PurchaseState.PURCHASED in the billing library.
                if (((Purchase) p).getPurchaseState() == 1) {
                    if (skuType.equals("inapp")) {
                        if (isConsume) {
                            this.consumePurchase(((Purchase) p).getPurchaseToken());
                        } else {
                            if (autoAcknowledge) {
                                if (!((Purchase) p).isAcknowledged()) {
                                    this.acknowledgePurchase(((Purchase) p).getPurchaseToken());
                                }
                            }
                        }
                    } else if (skuType.equals("subs")) {
                        if (autoAcknowledge) {
                            if (!((Purchase) p).isAcknowledged()) {
                                this.acknowledgePurchase(((Purchase) p).getPurchaseToken());
                            }
                        }

                    }
                } else {
                    Logger.info(TAG, "Unpaid order:", PurchaseIdUtil.getProductId((Purchase) p));
                }
            }
            // Only an OK "subs" answer replaces the cache; a failed answer leaves the previous
            // value.
            if (skuType.equals("subs")) {
                //订阅查询
                this.subscriptionOrders = purchasesList;
                Logger.info(TAG, "Cache subscription order information.");
            }
        }
        // Runs on every "subs" answer, success or not, so getSubscriptionOrders may query again.
        if (skuType.equals("subs")) {
            subscriptionQueried = false;
        }
    }

    /**
     * Restores the accepted-order list saved by recordOrder. An empty stored value leaves
     * purchasedOrders untouched, and a parse failure is only logged.
     */
    private void loadPurchasedOrders() {
        String s = Analytics.getString(GPP_COUNT, "");
        if (!StringUtils.isEmpty(s)) {
            try {
                this.purchasedOrders = JSONArray.parseArray(s);
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
        }

    }

    /**
     * A null client only logs. A client that is not ready reports a Purchase failure to the
     * callback. Otherwise ads are disabled for the checkout and the cached ProductDetails launches
     * the flow, whose result arrives in onPurchasesUpdated2.
     */
    private void launchBillingFlow(String pid) {
        if (billingClient == null) {
            Logger.info(TAG, "Error occurred: Not initialized properly.");
        } else if (!billingClient.isReady()) {
            handlePurchaseFailure(PurchaseOperation.Purchase, (BillingResult) null);
        } else {
            Logger.info(TAG, "You cannot play interstitial ads after switching to the background.");
            this.delayedInterstitial = true;
            ServiceRegistry.activityController().setAdEnabled(false);
            // Set before launching so that a failure reported by handlePurchaseFailure carries
            // this product's data.
            this.pendingProductId = pid;
            ProductDetails sd = (ProductDetails) this.productDetailsById.get(pid);
            if (sd != null) {
                List productDetailsParamsList = new ArrayList();
                // A subscription flow needs an offer token, and the first listed offer is always
                // chosen.
                if ("subs".equals(sd.getProductType()) && sd.getSubscriptionOfferDetails() != null) {
                    productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(sd).setOfferToken(((ProductDetails.SubscriptionOfferDetails) sd.getSubscriptionOfferDetails().get(0)).getOfferToken()).build());
                } else {
                    productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(sd).build());
                }

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
                this.billingClient.launchBillingFlow(this.getActivity(), billingFlowParams);
            } else {
                this.handlePurchaseFailure(PurchaseOperation.Purchase, (BillingResult) null);
            }

        }
    }

    /**
     * Posts the query to the shared handler instead of running it on the caller. With no activity,
     * nothing is queried.
     */
    private void postQueryProductDetails(String skuType) {
        if (getActivity() == null) {
            Logger.warn(TAG, "mActivity is null");
        } else {
            ServiceRegistry.getHandler().post(() -> {
                this.queryProductDetails(skuType);
            });
        }
    }

    /**
     * If the client is not ready, this only starts a connection and the query itself is not
     * retried here. A successful setup then runs queryAfterConnect, which queries "inapp" again.
     */
    private void queryPurchases(String skuType) {
        if (billingClient == null) {
            return;
        }
        if (!billingClient.isReady()) {
            this.startBillingConnection();
        } else {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build(), (br, pl) -> {
                this.handlePurchasesResult(skuType, br, pl);
            });
        }
    }

    /**
     * Appends the order id and rewrites the whole array to storage, so duplicates are detected
     * across restarts.
     */
    private void recordOrder(String orderid) {
        if (this.purchasedOrders == null) {
            this.purchasedOrders = new JSONArray();
        }

        this.purchasedOrders.add(orderid);
        Analytics.putString(GPP_COUNT, this.purchasedOrders.toJSONString());
    }

    /**
     * SDK初始化
     */
    public static void init() {
        // Loads config, creates the billing client and starts connecting. getActivity must return
        // an activity by then, otherwise no client is built.
        GooglePayManager.getInstance().initActivity();
    }

    /**
     * 提供回调函数
     *
     * @param cb 回调
     */
    public static void setCallback(PayCallback cb) {
        // The callback is read at each event as it happens; events that arrive before it is set
        // are not replayed.
        GooglePayManager.getInstance().callback = cb;
    }

    /**
     * The acknowledgement outcome is only logged; no callback is told.
     */
    private void acknowledgePurchase(String purchaseToken) {
        if (billingClient == null) {
            return;
        }

        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        this.billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult br) {
                if (br.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.info(TAG, "Confirmation of successful purchase of the item.");
                } else {
                    logPurchaseFailure(PurchaseOperation.AcKnowledgePurchase, br);
                }
            }
        });
    }

    /**
     * 判断订单是否已经验证通过
     *
     * @return true:可以验证，false:不可以验证
     */
    private boolean isValidOrderId(String orderId) {
        // An empty or null id fails, and an id already in purchasedOrders fails as a duplicate.
        if (StringUtils.isEmpty(orderId)) {
            return false;
        } else {
            if (this.purchasedOrders != null) {
                if (this.purchasedOrders.indexOf(orderId) >= 0) {
                    Logger.info(TAG, "check has order");
                    return false;
                }
            }
                // 去掉"GPA."前缀后应至少有四段数字：前三段4位，第四段5位
                String input = orderId.replace("GPA.", "");
                // After "GPA." is removed, digit runs are collected, and the first four must have
                // lengths 4, 4, 4 and 5. For example, "GPA.1234-5678-9012-34567" yields 1234,
                // 5678, 9012 and 34567 and passes. A dot between digits joins them into one run,
                // because the optional group matches a dot and more digits.
                Pattern pattern = Pattern.compile("\\d+(\\.\\d+)?");
                Matcher matcher = pattern.matcher(input);
                List<String> numberStrings = new ArrayList();

                while (matcher.find()) {
                    numberStrings.add(matcher.group());
                }

                // Fewer than four runs fails; runs after the fourth are ignored.
                if (numberStrings.size() < 4) {
                    return false;
                }

                for (int i = 0; i < 4; ++i) {
                    if (numberStrings.get(i) != null) {
                        if (i != 3) {
                            if (((String) numberStrings.get(i)).length() != 4) {
                                return false;
                            }
                        } else if (((String) numberStrings.get(i)).length() != 5) {
                            return false;
                        }
                    }
                }

            return true;
        }
    }

    /**
     * 订阅上报
     */
    private void reportValidSubscriptions() {
        // getSubscriptionOrders returns null when it has just started a query or one is still
        // pending, which is logged as -1 with nothing reported. A later call uses the cache.
        List<Purchase> records = this.getSubscriptionOrders();
        PLPayList payList = new PLPayList();
        payList.mType = 2;  //订阅
        if (records == null) {
            Logger.info(TAG, "Valid subscription count: -1 (Query failed).");
        } else {
            if (records.isEmpty()) {
                Logger.info(TAG, "Valid subscription count: 0 (No valid subscriptions).");
            } else {
                Logger.info(TAG, "Valid subscription count:", Logger.asString(records.size()), "(Valid subscriptions)");

                // Each record's product id comes from its original JSON. Products not in config
                // are skipped, and matched ones have their shared PLPayData updated with purchase
                // time, success status and order id.
                for (int i = 0; i < records.size(); ++i) {
                    Purchase p = (Purchase) records.get(i);
                    JSONObject jobj = JSONObject.parseObject(p.getOriginalJson());
                    String pid = jobj.getString("productId");
                    PLPayData productData = getProductData(pid);
                    if (productData != null) {
                        productData.mPurchaseTime = p.getPurchaseTime();
                        productData.mStatus = CallResult.CALL_SUCCESS.getCode();
                        productData.mOrderId = p.getOrderId();
                        payList.addData(productData);
                    }
                }

                // The callback fires whenever at least one subscription record exists, even if
                // none matched the config.
                if (getPayCallback() != null) {
                    getPayCallback().onPayListLoaded(payList);
                }
            }
        }
    }

    /**
     * Handles purchases from a checkout. processPurchase checks, reports and returns whether to
     * consume; then purchased items are consumed or acknowledged by their configured type, and
     * pending ones (state 2) are only logged. A product id missing from config gets a null type
     * and is neither consumed nor acknowledged.
     */
    private void handlePurchases(List purchases) {
        boolean isConsume = false;
        for (Object p : purchases) {
            isConsume = this.processPurchase((Purchase) p);

            if (((Purchase) p).getPurchaseState() == 1) {
                String type = getProductType(PurchaseIdUtil.getProductId((Purchase) p));
                if ("inapp".equals(type)) {//消耗型：凭证全部消费
                    if (isConsume) {
                        //消耗
                        this.consumePurchase(((Purchase) p).getPurchaseToken());
                    } else {
                        //执行确认
                        if (autoAcknowledge) {
                            if (!((Purchase) p).isAcknowledged()) {
                                this.acknowledgePurchase(((Purchase) p).getPurchaseToken());
                            }
                        }
                    }
                } else if ("subs".equals(type)) {//订阅凭证进行确认
                    if (autoAcknowledge) {
                        if (!((Purchase) p).isAcknowledged()) {
                            this.acknowledgePurchase(((Purchase) p).getPurchaseToken());
                        }
                    }
                }
            } else if (((Purchase) p).getPurchaseState() == 2) {
                Logger.info(TAG, "Pending orders:", PurchaseIdUtil.getProductId((Purchase) p));
            }
        }
    }

    /**
     * The first call creates the instance and registers it under TAG with the module registry;
     * later calls return the same object.
     */
    public static GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
            ServiceRegistry.getModules().register(TAG, instance);
        }
        return instance;
    }

    /**
     * Returns null while a query is outstanding, and also when this call has just started one
     * because the cache was empty. Otherwise it returns the cached list without querying.
     */
    @WorkerThread
    public List getSubscriptionOrders() {
        if (this.subscriptionQueried) {
            return null;
        } else {
            if (this.subscriptionOrders == null) {
                this.subscriptionQueried = true;
                Logger.info(TAG, "No subscription cache found. Proceed to query subscription order information.");
                this.queryPurchases("subs");
            }

            return this.subscriptionOrders;
        }
    }

    /**
     * 查询商品类型: 消耗型或订阅
     */
    protected String getProductType(String pid) {
        // Returns "inapp" for mPayType 1 and "subs" for any other entry, including a null value.
        // Returns null for an unknown product id.
        String pt = null;
        if (this.productsByProductId.containsKey(pid)) {
            PLPayData pd = (PLPayData) this.productsByProductId.get(pid);
            if (pd != null && pd.mPayType == 1) {
                pt = "inapp";
            } else {
                pt = "subs";
            }
        }

        return pt;
    }

    /**
     * 读取商品配置数据
     */
    void loadProductConfig() {
        // Product entries live under a fixed key of the global config, and each child key is a pay
        // id.
        if (ServiceRegistry.getConfigManager().getConfig() != null) {
            this.config = ServiceRegistry.getConfigManager().getConfig().getJSONObject("4e81317b48f82b62a19638c49a371001");
        } else {
            Logger.warn(TAG, "pay config is null");
        }

        // Both maps are cleared first, so a reload drops products that are missing from the new
        // config.
        this.productsByPayId.clear();
        this.productsByProductId.clear();
        if (this.config != null) {
            Iterator it = this.config.keySet().iterator();

            while (it.hasNext()) {
                String payId = (String) it.next();
                JSONObject skuJUB = this.config.getJSONObject(payId);
                if (Logger.isDebug()) {
                    Logger.info(TAG, "SKU configuration：", skuJUB.toJSONString());
                }

                PLPayData pd = new PLPayData();
                // Keys must be decimal integers; Integer.parseInt throws otherwise and the load
                // stops.
                pd.mPayId = Integer.parseInt(payId);
                int t = skuJUB.getIntValue("Type");
                pd.mType = t;
                // Type 1 or 3 gives mPayType 1, queried as "inapp", and any other type gives 2,
                // "subs". For example, Type 3 gives 1 and Type 2 gives 2. mType keeps the raw
                // value, and only Type 1 is consumed.
                pd.mPayType = t != 1 && t != 3 ? 2 : 1;
                pd.mProductId = skuJUB.getString("Value");
                this.productsByPayId.put(payId, pd);
                this.productsByProductId.put(pd.mProductId, pd);
            }
        } else {
            Logger.warn(TAG, "Pay config Parse error!");
        }

        // Reset so the following connection attempt is not blocked by a stale flag.
        connecting = false;
        initBillingClient();
        this.loadPurchasedOrders();
    }

    /**
     * 连接之后的查询
     */
    public void queryAfterConnect() {
        // Called after a successful setup. The detail queries are posted and run later, so
        // reportValidSubscriptions and queryPurchases may run before prices are loaded.
        Logger.info(TAG, "Begin querying consumed product information.");
        this.postQueryProductDetails("inapp");
        Logger.info(TAG, "Begin querying subscription product information.");
        this.postQueryProductDetails("subs");
        Logger.info(TAG, "Begin querying valid subscription information.");
        this.reportValidSubscriptions();
        Logger.info(TAG, "Begin querying the consumption product order status.");
        this.queryPurchases("inapp");
    }

    /**
     * For a purchased item, marks the shared PLPayData successful unless the order id fails the
     * checks, records accepted ids, and calls onPayResult. On success it also tracks revenue and a
     * purchase event, and other states are reported as failed. Returns true only for a purchased
     * item with mType 1; the check outcome does not change the result.
     */
    boolean processPurchase(Purchase p) {
        boolean isConsume = false;
        String pid = PurchaseIdUtil.getProductId(p);
        PLPayData pd = this.getProductData(pid);
        // An unknown product id gets a fresh PLPayData that is reported but never stored.
        if (pd == null) {
            pd = new PLPayData();
        }
        pd.mQuantity = p.getQuantity();
        pd.mOrderId = p.getOrderId();
        if (p.getPurchaseState() == 1) {
            // This success is provisional; the order id checks below may overwrite it with
            // CALL_FAILED.
            pd.mStatus = CallResult.CALL_SUCCESS.getCode();
            pd.mPurchaseTime = p.getPurchaseTime();
            if (pd.mOrderId != null) {
                if (!pd.mOrderId.startsWith("GPA.")) {
                    pd.mStatus = CallResult.CALL_FAILED.getCode();
                    Logger.logException(TAG, new Exception("Pay failed, OrderId is error, mOrderId=" + pd.mOrderId));
                }
            }

            // A second delivery of an order id that is already recorded fails here as a duplicate.
            if (!this.isValidOrderId(pd.mOrderId)) {
                pd.mStatus = CallResult.CALL_FAILED.getCode();
                Logger.logException(TAG, new Exception("Pay failed, Check orderId is error , mOrderId=" + pd.mOrderId));
            } else {
                this.recordOrder(pd.mOrderId);
            }

            this.reportToDataTower(pd, p);
            if (this.getPayCallback() != null) {
                this.getPayCallback().onPayResult(pd);
            }

            if (pd.mStatus == CallResult.CALL_SUCCESS.getCode()) {
                AdapterEntry singular = (AdapterEntry) ServiceRegistry.getModules().get("pl_singular");
                // Converts micros to currency units, so 4990000 becomes 4.99. The price comes from
                // what applyPriceDetails stored.
                double v = pd.mPriceAmountMicros / 1000000.0;
                if (singular != null) {
                    singular.trackRevenue(pd.mPriceCurrencyCode, v, p);
                }
                AdapterEntry appsFlyer = (AdapterEntry) ServiceRegistry.getModules().get("pl_appsflyer");
                if (appsFlyer != null) {
                    appsFlyer.trackRevenue(pd.mPriceCurrencyCode, v, pd);
                }
                ServiceRegistry.getEventReporter().reportPurchase(pid);
            }

            Logger.info(TAG, "Pay Success:", pid);
            if (pd.mType == 1) {
                isConsume = true;
            } else {
                isConsume = false;
            }
        } else {
            Logger.info(TAG, "Pay Failed2");
            pd.mStatus = CallResult.CALL_FAILED.getCode();
            if (this.getPayCallback() != null) {
                this.getPayCallback().onPayResult(pd);
            }
        }
        return isConsume;

    }

    /**
     * Fills price data for each returned product that is in config and caches its ProductDetails
     * for launching flows. Passes the list to onPayListLoaded when at least one product matched;
     * results not in config are skipped.
     */
    public void onProductDetailsLoaded(String skuType, List list) {
        if (list.isEmpty()) {
            Logger.info(TAG, "onQuerySuccess list is null ");
        }
        PLPayList payList = new PLPayList();
        // 消耗型
        payList.mType = 1;
        if (Logger.isDebug()) {
            Logger.info(TAG, "skuType:", skuType, "Number of products list.size:" + Logger.asString(list.size()));
        }

        for (int i = 0; i < list.size(); i++) {
            ProductDetails sd = (ProductDetails) list.get(i);
            PLPayData pdata = getProductData(sd.getProductId());
            if (pdata != null) {
                if (!pdata.mProductId.equals(sd.getProductId())) {
                    Logger.logException(TAG, new Exception("ProductId=" + pdata.mProductId + ",details.getSku()=" + sd.getProductId()));
                }
                pdata.mProductId = sd.getProductId();
                this.applyPriceDetails(pdata, skuType, sd);
                payList.addData(pdata);
                this.productDetailsById.put(sd.getProductId(), sd);
                Logger.info(TAG, Logger.toJson(pdata));
            }
        }
        //返回客户端价格
        if (payList.size() >= 1) {
            if (this.getPayCallback() != null) {
                this.getPayCallback().onPayListLoaded(payList);
            }
        }
    }

    protected void reportToDataTower(PLPayData pdata, Purchase purchase) {
        long price = pdata.mPriceAmountMicros;
        AdapterEntry dataTowerAdapter = (AdapterEntry) ServiceRegistry.getModules().get("pl_datatower");
    }

    public void retryConnection() {
        this.initBillingClient();
    }

    /**
     * 价格
     *
     * @param pdata        数据
     * @param skuType      消耗型或订阅
     * @param skuDetailObj 商品详情
     */
    public void applyPriceDetails(PLPayData pdata, String skuType, ProductDetails skuDetailObj) {
        // Subscriptions take price, micros and currency from the first pricing phase of the first
        // offer, and one-time products take them from their one-time offer. Other types or missing
        // offers leave pdata unchanged.
        if ("subs".equals(skuType)) {
            //订阅
            if (skuDetailObj.getSubscriptionOfferDetails() != null && !skuDetailObj.getSubscriptionOfferDetails().isEmpty()) {
                pdata.mPrice = ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) skuDetailObj.getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice();
                pdata.mPriceAmountMicros = ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) skuDetailObj.getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0)).getPriceAmountMicros();
                pdata.mPriceCurrencyCode = ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) skuDetailObj.getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0)).getPriceCurrencyCode();
            }
        } else if ("inapp".equals(skuType)) {
            //消耗型
            ProductDetails.OneTimePurchaseOfferDetails oneTime = skuDetailObj.getOneTimePurchaseOfferDetails();
            if (oneTime != null) {
                pdata.mPrice = oneTime.getFormattedPrice();
                pdata.mPriceAmountMicros = oneTime.getPriceAmountMicros();
                pdata.mPriceCurrencyCode = oneTime.getPriceCurrencyCode();
            }
        }

    }

    /**
     * Starts a connection only when the client is not ready and no attempt is pending. A
     * successful setup triggers queryAfterConnect. A disconnect ends the connection and, while
     * retries remain, schedules message 6602 two seconds later, which reaches retryConnection.
     */
    void startBillingConnection() {
        try {
            if (!billingClient.isReady() && !connecting) {
                Logger.info(TAG, "BillingClient: Start connection...");
                connecting = true;
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    @WorkerThread
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        Logger.info(TAG, "onBillingSetupFinished ");
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            queryAfterConnect();
                        } else {
                            logPurchaseFailure(PurchaseOperation.Setup, billingResult);
                        }
                        // Also reset after a failed setup, so later disconnects get a fresh retry
                        // budget.
                        reconnectCount = 0;
                        connecting = false;
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Logger.error(TAG, "Initialization failed:onBillingServiceDisconnected");
                        connecting = false;
                        if (billingClient != null) {
                            try {
                                billingClient.endConnection();
                            } catch (Exception x) {
                                Logger.print("endConnection " + x.getMessage());
                            }
                        }
                        if (reconnectCount <= maxReconnectCount) {
                            reconnectCount++;
                            ServiceRegistry.getHandler().sendEmptyMessageDelayed(6602, 2000L);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // A null client makes isReady throw; that and any other exception are only logged.
            Logger.logException(TAG, e);
        }

    }

    @Override
    public void reportSubscriptions() {
        this.reportValidSubscriptions();
    }

    @Override
    public void payWithPayId(int payid) {
        startPayment(payid);
    }

    @Override
    public void startPayment(int payId) {
        // Config map keys are strings, so the int pay id is converted, for example 101 to "101".
        String sPayId = "" + payId;

        String pid = this.getPayIdProductId(sPayId);
        if (StringUtils.isEmpty(pid)) {
            Logger.warn(TAG, pid + "productId is null, payId:" + sPayId);
        } else {
            // Launching is posted to the shared handler rather than run on the caller's thread.
            ServiceRegistry.getHandler().post(() -> {
                this.startPurchase(pid);
            });
        }
    }

    @Override
    public void payWithPayIdRetry(int payid) {
        startPayment(payid);
    }

    public PayCallback getPayCallback() {
        return this.callback;
    }

    @Override
    protected void initActivity() {
        this.loadProductConfig();
    }

    @Override
    public void myHandleMessage(@NonNull Message msg) {

        // Message 6603 re-enables ads after a checkout, and 6602 retries the billing connection;
        // this class schedules both.
        Bundle ext = msg.getData();
        if (ext != null) {
            if (msg.what == 6603) {
                //打开插屏
                Logger.info(TAG, "After receiving the delay setting, you can play and switch to background interstitial screen.");
                ServiceRegistry.activityController().setAdEnabled(true);
            } else if (msg.what == 6602) {
                retryConnection();
            }
            BundleHandler.recycle(ext);
        }

    }

    @Override
    public void onDestroy() {
        // The client is released before the base class cleanup.
        this.releaseBillingClient();
        super.onDestroy();
    }

    /* 消耗购买 */
    protected void consumePurchase(String purchaseToken) {
        // With a null client nothing happens; otherwise the consume outcome is only logged.
        if (billingClient == null) {
            return;
        }

        ConsumeParams cParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.consumeAsync(cParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.info(TAG, "Consumption of item successful:", purchaseToken);
                } else {
                    logPurchaseFailure(PurchaseOperation.Consume, billingResult);
                }
            }
        });
    }

    void initBillingClient() {
        Logger.info(TAG, "Create connection");
        // The client is built once and kept, so later calls only retry the connection. Enabling
        // pending purchases for one-time products lets pending purchases reach onPurchasesUpdated2
        // with state 2.
        if (billingClient == null && getActivity() != null) {
            billingClient = BillingClient.newBuilder(getActivity()).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases
                ) {
                    onPurchasesUpdated2(billingResult, purchases);
                }
            }).enablePendingPurchases(PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts().build()).build();
        }
        startBillingConnection();
    }

    /**
     * A null result is logged with response code 0.
     */
    public void logPurchaseFailure(PurchaseOperation tag, BillingResult br) {
        if (br != null) {
            int responseCode = br.getResponseCode();
            Logger.info(TAG, "Pay operation failed: tag=", tag.name(), ",responseCode=", Logger.asString(responseCode), "msg:", br.getDebugMessage());
        } else {
            Logger.info(TAG, "Pay operation failed: tag=", tag.name(), ",responseCode=", Logger.asString(0), "msg:null");
        }
    }

    /**
     * Only Purchase failures reach the callback, carrying the pending product's data when known
     * and a blank PLPayData otherwise. ITEM_ALREADY_OWNED maps to CALL_BILLING_ALREADY_OWNED, and
     * everything else maps to CALL_FAILED.
     */
    void handlePurchaseFailure(PurchaseOperation tag, BillingResult br) {

        this.logPurchaseFailure(tag, br);
        if (tag == PurchaseOperation.Purchase) {
            PLPayData pdata = null;
            if (TextUtils.isEmpty(this.pendingProductId)) {
                pdata = new PLPayData();
            } else {
                pdata = this.getProductData(this.pendingProductId);
                if (pdata == null) {
                    pdata = new PLPayData();
                }

                this.pendingProductId = "";
            }

            if (br != null && br.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                pdata.mStatus = CallResult.CALL_BILLING_ALREADY_OWNED.getCode();
            } else {
                pdata.mStatus = CallResult.CALL_FAILED.getCode();
            }

            if (this.getPayCallback() != null) {
                this.getPayCallback().onPayResult(pdata);
            }
        }

    }

    void onPurchasesUpdated2(BillingResult br, List purchases) {

        // Any purchase update, including a failure, ends the checkout pause, and ads are
        // re-enabled one second later through message 6603.
        if (this.delayedInterstitial) {
            Logger.info(TAG, "Delay setting can play and switch background interstitial screen");
            this.delayedInterstitial = false;
            ServiceRegistry.getHandler().sendEmptyMessageDelayed(6603, 1000L);
        }

        if (br == null) {
            Logger.warn(TAG, "doPurchasesUpdated: null BillingResult");
        } else {
            int responseCode = br.getResponseCode();
            if (Logger.isDebug()) {
                String debugMessage = br.getDebugMessage();
                Logger.info(TAG, "doPurchasesUpdated responseCode:", (responseCode) + ", debugMessage:", debugMessage);
            }

            // Every code other than OK ends in handlePurchaseFailure; the cases differ only in
            // what they log.
            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    if (purchases == null) {
                        Logger.info(TAG, "doPurchasesUpdated: null purchase list");
                        this.handlePurchaseFailure(PurchaseOperation.Purchase, br);
                    } else {
                        this.handlePurchases(purchases);
                    }
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    Logger.info(TAG, "doPurchasesUpdated: User canceled the purchase/User canceled");
                    this.handlePurchaseFailure(PurchaseOperation.Purchase, br);
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    String errorMessage = "doPurchasesUpdated: Developer error Configuration not recognized. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with the release key.";
                    Logger.error(TAG, errorMessage);
                    this.handlePurchaseFailure(PurchaseOperation.Purchase, br);
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    Logger.error(TAG, "doPurchasesUpdated: The user already owns this item/User already owns this product");
                    this.handlePurchaseFailure(PurchaseOperation.Purchase, br);
                    break;
                default:
                    this.handlePurchaseFailure(PurchaseOperation.Purchase, br);
            }
        }

    }

    /**
     * Used for purchases found by queryPurchases. Marks configured purchased products successful
     * and calls onPurchaseChecked, with no order id check or recording. Returns true only for a
     * purchased configured product with mType 1.
     */
    public boolean checkPurchase(String skuType, Purchase p) {
        boolean isConsume = false;
        Logger.info(TAG, "Checking order (", skuType, "): Product ID:", PurchaseIdUtil.getProductId(p), "(Order status:", this.describePurchaseState(p.getPurchaseState()), ")");
        if (p.getPurchaseState() == 1) {
            String pid = PurchaseIdUtil.getProductId(p);
            PLPayData pd = this.getProductData(pid);
            if (pd != null) {
                pd.mStatus = CallResult.CALL_SUCCESS.getCode();
                pd.mPurchaseTime = p.getPurchaseTime();
                isConsume = pd.mType == 1;
                if (Logger.isDebug()) {
                    Logger.info(TAG, "Checking order details:", p.toString(), "Is it a consumable item:", !isConsume ? "No" : "Yes");
                } else {
                    Logger.info(TAG, "Purchased item:", pid, "Is it a consumable item:", !isConsume ? "No" : "Yes");
                }

                if (this.getPayCallback() != null) {
                    this.getPayCallback().onPurchaseChecked(pd);
                }
            } else {
                Logger.info(TAG, "Not found:", pid);
            }
        } else {
            Logger.info(TAG, "Not yet paid.");
        }
        return isConsume;
    }

    public void releaseBillingClient() {
        // Only a ready client is ended and dropped; a client that is not ready stays assigned.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }

    }

    /**
     * 根据productId查询product数据
     */
    protected PLPayData getProductData(String pid) {
        Object pd = null;
        // Returns null for unknown ids. The result is the shared map entry, so changes to it
        // persist.
        if (this.productsByProductId.containsKey(pid)) {
            pd = (PLPayData) this.productsByProductId.get(pid);
        }

        return (PLPayData) pd;
    }

    /**
     * 根据PayId查询productID
     */
    public String getPayIdProductId(String sPayId) {
        // An unknown pay id or null entry gives an empty string, which startPayment treats as
        // missing.
        String pid = "";
        if (this.productsByPayId.containsKey(sPayId)) {
            PLPayData pd = (PLPayData) this.productsByPayId.get(sPayId);
            if (pd != null) {
                pid = pd.mProductId;
            }
        }

        return pid;
    }

    /**
     * Tags billing operations in failure logs. logPurchaseFailure uses name(), and each label
     * equals its name.
     */
    public enum PurchaseOperation {
        Query("Query"),
        Purchase("Purchase"),
        Setup("Setup"),
        Consume("Consume"),
        AcKnowledgePurchase("AcKnowledgePurchase"),
        History("History");

        public String label;

        PurchaseOperation(String label) {
            this.label = label;
        }
    }
}
