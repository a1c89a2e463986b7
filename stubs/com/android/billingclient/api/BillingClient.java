package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play Billing: not the real library; there is no Play Store. It answers as an
 * unpaid account: no purchases are owned, and a launched purchase flow does not complete (the
 * listener hears USER_CANCELED). Product details come from the stand-in store's listing below
 * (settable with {@link #setProduct}). Only a test's own call to {@link #reportTestPurchase} makes
 * it report a purchase. Every listener is called on the main looper.
 */
public final class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** The store's product listing: SKU to details. */
    private static final Map<String, SkuDetails> catalog = new LinkedHashMap<>();
    /** The account's purchases: empty unless a test reports one. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<BillingClient> connected = new ArrayList<>();
    private static int nextToken = 1;

    static {
        listDefaultProducts();
    }

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        synchronized (BillingClient.class) {
            ready = true;
            if (!connected.contains(this)) {
                connected.add(this);
            }
        }
        post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skus) {
                SkuDetails details = catalog.get(sku);
                if (details != null && details.getType().equals(params.type)) {
                    found.add(details);
                }
            }
        }
        post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (typeOf(purchase.getSkus().get(0)).equals(skuType)) {
                    found.add(purchase);
                }
            }
        }
        post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    /** Opens the purchase flow; the user leaves it without paying, so the listener hears USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.skuDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product details given");
        }
        if (ownedPurchase(params.skuDetails.getSku()) != null) {
            return result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned");
        }
        post(() -> listener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "User canceled the purchase"), null));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                    code = BillingResponseCode.OK;
                }
            }
        }
        BillingResult answer = result(code, "");
        post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean removed;
        synchronized (BillingClient.class) {
            removed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        }
        BillingResult answer = result(removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, "");
        post(() -> responseListener.onConsumeResponse(answer, params.purchaseToken));
    }

    /** Stand-in only: lists (or replaces) a product in the store. */
    public static synchronized void setProduct(String sku, String type, String price, String title, String description) {
        catalog.put(sku, new SkuDetails(sku, type, price, title, description));
    }

    /**
     * Stand-in only, for a test: the account now owns sku in the given purchase state
     * (Purchase.PurchaseState.PURCHASED or PENDING), and every connected client hears of it.
     */
    public static Purchase reportTestPurchase(String sku, int purchaseState) {
        Purchase purchase;
        List<BillingClient> clients;
        synchronized (BillingClient.class) {
            owned.removeIf(p -> p.getSkus().contains(sku));
            purchase = new Purchase(sku, purchaseState, "test-purchase-token-" + nextToken++);
            owned.add(purchase);
            clients = new ArrayList<>(connected);
        }
        List<Purchase> update = new ArrayList<>();
        update.add(purchase);
        for (BillingClient client : clients) {
            if (client.listener != null) {
                post(() -> client.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), update));
            }
        }
        return purchase;
    }

    /** Stand-in only, for a test: the account owns sku, purchased. */
    public static Purchase reportTestPurchase(String sku) {
        return reportTestPurchase(sku, Purchase.PurchaseState.PURCHASED);
    }

    /** Stand-in only: an unpaid account again, with the default product listing. */
    public static synchronized void reset() {
        owned.clear();
        connected.clear();
        catalog.clear();
        listDefaultProducts();
    }

    /** The stand-in store's listing: the app's four products, priced as "<symbol><number>". */
    private static void listDefaultProducts() {
        setProduct("andmmpro004nt", SkuType.SUBS, "$2.99", "Weekly", "Pro features, billed every week");
        setProduct("andmmpro001nt", SkuType.SUBS, "$6.99", "Monthly", "Pro features, billed every month");
        setProduct("andmmpro002nt", SkuType.SUBS, "$29.99", "Yearly", "Pro features, billed every year");
        setProduct("andmmpro003", SkuType.INAPP, "$49.99", "Lifetime", "Pro features, paid once");
    }

    private static synchronized Purchase ownedPurchase(String sku) {
        for (Purchase purchase : owned) {
            if (purchase.getSkus().contains(sku)) {
                return purchase;
            }
        }
        return null;
    }

    private static synchronized String typeOf(String sku) {
        SkuDetails details = catalog.get(sku);
        return details != null ? details.getType() : SkuType.INAPP;
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
