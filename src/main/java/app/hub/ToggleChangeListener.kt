package app.hub

import android.widget.CompoundButton
import app.search.PublicationDetailsViewModel
import app.search.ToggleCallback
import billing.PurchaseOptions
import kotlin.jvm.internal.Ref

class ToggleChangeListener(
    private val isProgrammaticChange: Ref.BooleanRef,
    private val viewModel: PublicationDetailsViewModel
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // While the flag is set, changes made from code are ignored, so syncing the switch to
        // state never starts a purchase update.
        if (!isProgrammaticChange.element) {
            val listSnapshot = viewModel.supplements.value
            val isEmpty = listSnapshot.isNullOrEmpty()
            // Updating is flagged before the params check, so it is already set when params are
            // null.
            viewModel.isUpdating.value = true

            val requestParams = viewModel.purchaseParams
            if (requestParams == null) {
                return
            }

            requestParams.isEnabled = isChecked
            viewModel.onParamsChanged()

            // The second flag is true only when switching off with supplements present. For
            // example, unchecked with 3 supplements gives true, while checked or no supplements
            // gives false.
            PurchaseOptions.update(requestParams.target, !isChecked && !isEmpty, requestParams.isEnabled,
                false, requestParams.source, ToggleCallback(viewModel, isChecked, !isEmpty, requestParams))
        }
    }
}
