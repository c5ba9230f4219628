package com.newspaperdirect.pressreader.android.banners.model;

/** The backend's answer to "may this account start a free trial?". */
public final class TrialEligibilityResponse {
    public boolean eligible;
}
