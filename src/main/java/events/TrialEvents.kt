package events

/** The account was found not eligible for a free trial. */
class TrialNotEligibleEvent

/** A free trial was started. */
class TrialActivatedEvent

/** The signed-in account changed. */
class AccountUpdatedEvent
