package account;

import com.newspaperdirect.pressreader.android.core.Service;
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest;

import app.AppContainer;
import user.UserSession;
import io.reactivex.rxjava3.core.Single;

/** Keeps the signed-in account's access level up to date. */
public final class SessionManager {
    public boolean hasUnlimitedAccess() {
        return AppContainer.get().getUserSession().profile.level == UserSession.AccountLevel.Premium;
    }

    /** Reloads the account's trial state from the backend: a running trial gives the account premium access. */
    public Single<UserSession.Profile> refresh(Service service) {
        return new ServiceRequest(service, "trial/status").execute().map(json -> {
            UserSession session = AppContainer.get().getUserSession();
            UserSession.Profile profile = session.profile;
            if (json.getAsJsonObject().get("active").getAsBoolean()) {
                session.profile = new UserSession.Profile(profile.profileId, profile.name, UserSession.AccountLevel.Premium);
            }
            return session.profile;
        });
    }
}
