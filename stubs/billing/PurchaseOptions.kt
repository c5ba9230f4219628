// Stand-in for the billing side's subscription options service. Nothing is paid here: every update
// is refused unless a test's own call has marked the subscription paid.
package billing

object PurchaseOptions {
    private val paidTargets = HashSet<String>()

    /** For tests only: marks a subscription as paid. */
    fun markPaid(target: String) {
        paidTargets.add(target)
    }

    fun update(target: String, removeSupplements: Boolean, enabled: Boolean, restore: Boolean,
               source: String, callback: (Boolean) -> Unit) {
        callback(target in paidTargets)
    }
}
