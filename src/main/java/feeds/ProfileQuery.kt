package feeds

/** Which social profile's feed to show, and an optional filter within it. */
class ProfileQuery(val profileId: String, val filter: String?)
