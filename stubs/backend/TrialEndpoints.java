// Stand-in for the app's backend (see the class comment); not part of the app.
package backend;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app backend's free-trial services: the plans (data/trial/plans.json), the
 * account's eligibility, starting a trial and whether the account's trial runs. The trial check
 * stays in force: no account is eligible until a test's own call to markEligible, and starting a
 * trial uses that up. State is kept per server, by profile.
 */
public final class TrialEndpoints {
    private static final Map<BackendServer, TrialEndpoints> SERVERS = Collections.synchronizedMap(new WeakHashMap<>());
    private final Set<String> eligible = ConcurrentHashMap.newKeySet();
    private final Set<String> running = ConcurrentHashMap.newKeySet();

    private TrialEndpoints() {
    }

    public static void register(BackendServer s) {
        TrialEndpoints e = new TrialEndpoints();
        SERVERS.put(s, e);
        s.get("trial/plans", r -> BackendServer.json(s.readJson("trial/plans.json")));
        s.get("trial/eligibility", r -> BackendServer.json("{\"eligible\":" + e.eligible.contains(String.valueOf(r.profileId)) + "}"));
        s.get("trial/status", r -> BackendServer.json("{\"active\":" + e.running.contains(String.valueOf(r.profileId)) + "}"));
        s.get("trial/start", r -> e.start(s, r));
    }

    /** For tests only: lets the account start one free trial on this server. */
    public static void markEligible(BackendServer s, String profileId) {
        SERVERS.get(s).eligible.add(profileId);
    }

    private BackendServer.Response start(BackendServer s, BackendServer.Request r) throws Exception {
        if (r.profileId == null) return BackendServer.error(401, "Sign in first");
        JsonObject plan = s.find("trial/plans.json", "id", r.param("plan"));
        if (plan == null || !plan.get("promoCampaign").isJsonObject()) return BackendServer.error(400, "No trial with plan " + r.param("plan"));
        if (!eligible.remove(r.profileId)) return BackendServer.error(403, "Not eligible for a free trial");
        running.add(r.profileId);
        return BackendServer.json("{\"started\":true}");
    }
}
