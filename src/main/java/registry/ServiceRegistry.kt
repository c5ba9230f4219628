package registry

/** The registry of the app's backend services. */
class ServiceRegistry {
    companion object
}
