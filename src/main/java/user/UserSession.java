/*
 * Keeps the signed-in profile in memory. signIn replaces it, sets the profile id as the active
 * service's user info and posts an AuthorizationEvent on the app bus.
 */
package user;

import com.newspaperdirect.pressreader.android.core.Service;

import app.AppContainer;

/**
 * The signed-in account. signIn stands in for the sign-in service: it accepts the account the caller
 * gives it.
 */
public final class UserSession {
    public enum AccountLevel { Free, Premium }

    /**
     * Starts as a free profile with a null id and a null name.
     */
    public Profile profile = new Profile(null, null, AccountLevel.Free);

    public static boolean isSignedIn() {
        // Signed-in status comes from whether the active service is anonymous, not from the stored
        // profile.
        return !AppContainer.get().getServiceManager().activeService().isAnonymous();
    }

    public void signIn(String profileId, String name, AccountLevel level) {
        profile = new Profile(profileId, name, level);
        Service service = AppContainer.get().getServiceManager().activeService();
        service.userInfo = new Service.UserInfo(profileId);
        bus.AppEventBus.INSTANCE.post(new events.AuthorizationEvent());
    }

    public static final class Profile {
        public final String profileId;
        public final String name;
        public final AccountLevel level;

        public Profile(String profileId, String name, AccountLevel level) {
            this.profileId = profileId;
            this.name = name;
            this.level = level;
        }
    }
}
