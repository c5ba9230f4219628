/*
 * Holds one backend account whose name doubles as its id. It counts as anonymous exactly while
 * userInfo is null, so signing in means setting a profile; guestsAllowed is a plain flag.
 */
package com.newspaperdirect.pressreader.android.core;

/** An account on the app's backend; anonymous until someone signs in. */
public class Service {
    public final String id;
    public UserInfo userInfo;
    public boolean guestsAllowed;
    private final String name;

    public Service(String name) {
        this.id = name;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isAnonymous() {
        return userInfo == null;
    }

    public boolean allowsGuests() {
        return guestsAllowed;
    }

    public static final class UserInfo {
        public final String profileId;

        public UserInfo(String profileId) {
            this.profileId = profileId;
        }
    }
}
