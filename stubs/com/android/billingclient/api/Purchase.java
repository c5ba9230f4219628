package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the store billing library's purchase record (that library is not served). The app
 * makes none: only a test's own call creates one. It proves no payment: the backend stand-in
 * answers an order that carries its token as unpaid.
 */
public class Purchase {
    private final List<String> products;
    private final String purchaseToken;

    public Purchase(List<String> products, String purchaseToken) {
        this.products = products;
        this.purchaseToken = purchaseToken;
    }

    /** The product ids bought. */
    public List<String> c() {
        return products;
    }

    /** The purchase token. */
    public String a() {
        return purchaseToken;
    }
}
