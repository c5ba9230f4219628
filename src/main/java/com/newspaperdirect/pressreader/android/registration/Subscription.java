package com.newspaperdirect.pressreader.android.registration;

/** A subscription plan; plans that come with a free trial carry a promo campaign. */
public final class Subscription {
    public int id;
    public String price;
    public boolean isDefault;
    public PromoCampaign promoCampaign;
}
