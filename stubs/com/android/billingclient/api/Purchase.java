// Stand-in for the Google Play Billing Library's Purchase (not served here): a purchase read from
// the JSON a test writes (the real public constructor), for the BillingClient stand-in's state.
// Keys read: orderId, packageName, productId (or productIds, an array), purchaseTime, purchaseToken,
// purchaseState (a Purchase.PurchaseState value: 1 PURCHASED, 2 PENDING; default 1),
// developerPayload, autoRenewing, acknowledged. The signature is kept as given: nothing signs here.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(@NonNull String jsonPurchaseInfo, @NonNull String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    @NonNull
    public String getOrderId() {
        return json.optString("orderId");
    }

    @NonNull
    public String getPackageName() {
        return json.optString("packageName");
    }

    @NonNull
    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) skus.add(ids.optString(i));
        } else if (json.has("productId")) {
            skus.add(json.optString("productId"));
        }
        return skus;
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    @NonNull
    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.PURCHASED);
    }

    @NonNull
    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    /** Set by the BillingClient stand-in when it acknowledges this purchase. */
    boolean acknowledged;

    public boolean isAcknowledged() {
        return acknowledged || json.optBoolean("acknowledged");
    }

    @NonNull
    public String getOriginalJson() {
        return originalJson;
    }

    @NonNull
    public String getSignature() {
        return signature;
    }
}
