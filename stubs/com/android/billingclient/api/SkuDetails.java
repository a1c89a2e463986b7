/*
 * Its fields are fixed strings from BillingClient's listing, not store JSON parsed as the real
 * class's constructor does.
 */
package com.android.billingclient.api;

/** Stand-in for Play Billing's product details: not the real library; one catalog entry. */
public final class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;
    private final String title;
    private final String description;

    SkuDetails(String sku, String type, String price, String title, String description) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.title = title;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
