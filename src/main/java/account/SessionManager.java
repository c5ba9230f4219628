package account;

import com.newspaperdirect.pressreader.android.core.Service;
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest;

import app.AppContainer;
import user.UserSession;
import xt.u_2;

/** Keeps the signed-in account's access level up to date. */
public final class SessionManager {
    public boolean hasUnlimitedAccess() {
        return AppContainer.get().getUserSession().profile.level == UserSession.AccountLevel.Premium;
    }

    /** Reloads the account's trial state from the backend: a running trial gives the account premium access. */
    public u_2<UserSession.Profile> refresh(Service service) {
        return new ServiceRequest(service, "trial/status").execute().s(json -> {
            UserSession session = AppContainer.get().getUserSession();
            UserSession.Profile profile = session.profile;
            if (json.getAsJsonObject().get("active").getAsBoolean()) {
                session.profile = new UserSession.Profile(profile.profileId, profile.name, UserSession.AccountLevel.Premium);
            }
            return session.profile;
        });
    }
}
