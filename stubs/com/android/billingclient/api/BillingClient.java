// Stand-in for the Google Play Billing Library's client (com.android.billingclient:billing is not
// served here, and there is no Play Store to pay in). It answers "unpaid": connection setup reports
// OK; product queries give details for the ids asked (priced only where a test set a price); a
// billing flow is paid only when a test's own call set a purchase for that product, otherwise the
// PurchasesUpdatedListener hears USER_CANCELED; purchases, consumption and acknowledgement come
// from that state.
// The static add/set/reset methods marked "test hook" are not Play Billing's: only tests call them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    // The store's state, shared by every client in the process like the Play Store on a device.
    private static final Object lock = new Object();
    /** purchases a test set: the billing flow for their product completes with them */
    private static final List<Purchase> offered = new ArrayList<>();
    /** purchases made through a billing flow, with the product type they were bought as */
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Map<Purchase, String> ownedType = new HashMap<>();
    private static final Map<String, String> prices = new HashMap<>();

    /** Test hook: the next billing flow for this purchase's product completes with it. */
    public static void addTestPurchase(@NonNull Purchase purchase) {
        synchronized (lock) {
            offered.add(purchase);
        }
    }

    /** Test hook: the formatted price product queries give for this product id. */
    public static void setTestPrice(@NonNull String sku, @NonNull String price) {
        synchronized (lock) {
            prices.put(sku, price);
        }
    }

    /** Test hook: forget every purchase and price. */
    public static void resetTestState() {
        synchronized (lock) {
            offered.clear();
            owned.clear();
            ownedType.clear();
            prices.clear();
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private volatile boolean connected;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder();
    }

    public void startConnection(@NonNull BillingClientStateListener stateListener) {
        connected = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void queryPurchasesAsync(@NonNull String skuType, @NonNull PurchasesResponseListener responseListener) {
        List<Purchase> result = new ArrayList<>();
        BillingResult billingResult = check();
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            synchronized (lock) {
                for (Purchase p : owned) {
                    if (skuType.equals(ownedType.get(p))) result.add(p);
                }
            }
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(billingResult, result));
    }

    public void querySkuDetailsAsync(@NonNull SkuDetailsParams params, @NonNull SkuDetailsResponseListener responseListener) {
        BillingResult billingResult = check();
        List<SkuDetails> result = null;
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            result = new ArrayList<>();
            synchronized (lock) {
                for (String sku : params.getSkusList()) {
                    String price = prices.get(sku);
                    result.add(new SkuDetails(sku, params.getSkuType(), price == null ? "" : price));
                }
            }
        }
        List<SkuDetails> details = result;
        main.post(() -> responseListener.onSkuDetailsResponse(billingResult, details));
    }

    /** Opens no screen: the flow completes at once with the purchase a test set for the product, else as canceled. */
    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        BillingResult launch = check();
        if (launch.getResponseCode() != BillingResponseCode.OK) return launch;
        SkuDetails product = params.getSkuDetails();
        Purchase bought = null;
        synchronized (lock) {
            for (Iterator<Purchase> it = offered.iterator(); it.hasNext(); ) {
                Purchase p = it.next();
                if (p.getSkus().contains(product.getSku())) {
                    it.remove();
                    owned.add(p);
                    ownedType.put(p, product.getType());
                    bought = p;
                    break;
                }
            }
        }
        if (bought == null) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, ""), null));
        } else {
            List<Purchase> list = new ArrayList<>();
            list.add(bought);
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), list));
        }
        return launch;
    }

    /** Acknowledges an owned, paid purchase (a subscription), which stays owned. */
    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params, @NonNull AcknowledgePurchaseResponseListener responseListener) {
        BillingResult billingResult = check();
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            synchronized (lock) {
                Purchase found = null;
                for (Purchase p : owned) {
                    if (p.getPurchaseToken().equals(params.getPurchaseToken())) found = p;
                }
                if (found == null) {
                    billingResult = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token");
                } else {
                    found.acknowledged = true;
                }
            }
        }
        BillingResult acknowledged = billingResult;
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(acknowledged));
    }

    public void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        BillingResult billingResult = check();
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            synchronized (lock) {
                Purchase found = null;
                for (Purchase p : owned) {
                    if (p.getPurchaseToken().equals(token)) found = p;
                }
                if (found == null) {
                    billingResult = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token");
                } else if (found.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    billingResult = new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "The purchase is not paid yet");
                } else {
                    owned.remove(found);
                    ownedType.remove(found);
                }
            }
        }
        BillingResult consumed = billingResult;
        main.post(() -> responseListener.onConsumeResponse(consumed, token));
    }

    private BillingResult check() {
        return connected
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "startConnection was not called");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder() {
        }

        @NonNull
        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("A PurchasesUpdatedListener is required");
            if (!pendingPurchases) throw new IllegalArgumentException("enablePendingPurchases() is required");
            return new BillingClient(listener);
        }
    }
}
