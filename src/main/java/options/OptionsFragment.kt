/*
 * The title row names the selected option. The view model is built lazily from the "options" int
 * array: requireArguments throws with no arguments, and !! throws when the array is missing.
 */
package options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bindings.OptionsBinding
import fragments.BaseFragment

/** A screen where one of several options (string ids in the "options" argument) is chosen; the title row names it. */
class OptionsFragment : BaseFragment() {
    private val viewModel by lazy { OptionsViewModel(requireArguments().getIntArray("options")!!) }
    private var binding: OptionsBinding? = null

    fun viewModel() = viewModel

    fun binding(): Any? = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val views = OptionsBinding(inflater.context)
        views.content.titleRow.setDescription(getString(viewModel.titleRes()))
        binding = views
        return views.content.titleRow
    }
}

class OptionsViewModel(private val options: IntArray) {
    val selection = Selection()

    /**
     * Selection starts at 0; an empty array, or an index that select set past the array's end,
     * throws ArrayIndexOutOfBoundsException.
     */
    fun titleRes() = options[selection.index]
}

class Selection {
    var index = 0
        private set

    fun select(index: Int) {
        this.index = index
    }
}
