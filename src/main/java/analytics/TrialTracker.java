package analytics;

import logging.AppLog;

/** Tracks the free-trial flow's outcomes in the app's log. */
public final class TrialTracker {
    public void trackNotEligible() {
        AppLog.LOGGER.tag("TrialTracker");
        AppLog.LOGGER.debug("trial_not_eligible");
    }
}
