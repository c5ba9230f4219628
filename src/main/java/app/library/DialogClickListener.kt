/*
 * Handles a dialog click in one of two ways fixed by actionType. With 0 it closes the dialog and
 * navigates from the owning fragment; any other value applies an options selection.
 */
package app.library

import android.content.DialogInterface

import com.newspaperdirect.pressreader.android.core.RouterFragment

import bindings.OptionsBinding
import app.AppContainer
import fragments.BaseFragment
import options.OptionsFragment

class DialogClickListener(
    private val owner: BaseFragment,
    private val actionType: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(actionType) {
            0 -> {
                val fragment = owner as RouterFragment?
                dialog.dismiss()
                // Navigation starts only after the dialog is dismissed, with the owner as the
                // source fragment and null as the second argument.
                fragment?.let { AppContainer.get().router().navigate(it, null) }
            }
            else -> {
                val fragment = owner as OptionsFragment
                // which is the clicked item index, so the title row is redrawn after the selection
                // changes.
                fragment.viewModel().selection.select(which)
                (fragment.binding() as OptionsBinding).content.titleRow.setDescription(fragment.getString(fragment.viewModel().titleRes()))
                dialog.dismiss()
            }
        }
    }
}
