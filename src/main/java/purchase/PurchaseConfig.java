package purchase;

/** Whether the app sells issues. This build does, so paid issues are checked before they open. */
public final class PurchaseConfig {
    public static boolean isEnabled() {
        return true;
    }
}
