package com.newspaperdirect.pressreader.android.registration;

/** The free trial that comes with a plan. */
public final class PromoCampaign {
    public int durationDays;
}
