package features

/** Switches for the app's optional features. */
class FeatureFlags {
    val collections = Collections()

    class Collections {
        var collectionsEnabled = true
        var pageSetsEnabled = false
    }
}
