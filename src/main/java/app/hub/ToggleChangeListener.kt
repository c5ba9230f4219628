/*
 * Turns a user's toggle of a compound button into a purchase-options update. Changes flagged as
 * programmatic through the shared BooleanRef are ignored. For user changes, it marks the view
 * model as updating and stores the new state in its purchase params, then sends the update with a
 * ToggleCallback.
 */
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
        if (!isProgrammaticChange.element) {
            val listSnapshot = viewModel.supplements.value
            // A null supplements value counts as empty.
            val isEmpty = listSnapshot.isNullOrEmpty()
            val requestParams = viewModel.purchaseParams
            if (requestParams == null) {
                return
            }

            // Updating is flagged only once there are params to update.
            viewModel.isUpdating.value = true

            requestParams.isEnabled = isChecked
            viewModel.onParamsChanged()

            // The second argument is true only when switching off with supplements present. For
            // example, unchecking with three supplements passes true, and unchecking with none
            // passes false.
            PurchaseOptions.update(requestParams.target, !isChecked && !isEmpty, requestParams.isEnabled,
                false, requestParams.source, ToggleCallback(viewModel, isChecked, !isEmpty, requestParams))
        }
    }
}
