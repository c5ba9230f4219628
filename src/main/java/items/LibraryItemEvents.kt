/*
 * Groups the library item event types; RenewFailed has no fields, so only its type carries
 * meaning.
 */
package items

object LibraryItemEvents {
    class RenewFailed
}
