package access

/** The answer of a book access check. */
sealed class AccessState {
    object Granted : AccessState()
    object Denied : AccessState()
}
