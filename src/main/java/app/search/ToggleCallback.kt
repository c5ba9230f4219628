package app.search

/**
 * Receives the answer to a supplements toggle: the update ends; a refused one puts the switch's
 * state back, an accepted removal drops the supplements.
 */
class ToggleCallback(
    private val viewModel: PublicationDetailsViewModel,
    private val isChecked: Boolean,
    private val hasSupplements: Boolean,
    private val params: PublicationDetailsViewModel.PurchaseParams
) : (Boolean) -> Unit {

    override fun invoke(accepted: Boolean) {
        viewModel.isUpdating.value = false
        if (!accepted) {
            params.isEnabled = !isChecked
            viewModel.onParamsChanged()
        } else if (!isChecked && hasSupplements) {
            viewModel.supplements.value = emptyList()
        }
    }
}
