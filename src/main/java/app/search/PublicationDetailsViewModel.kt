package app.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.newspaperdirect.pressreader.android.core.catalog.CatalogItem
import com.newspaperdirect.pressreader.android.publications.model.HubItem

/** State of a publication's details screen: the publication, its supplements and editions, and its subscription options. */
class PublicationDetailsViewModel : ViewModel() {
    /** The subscription option being changed: [target] is the subscription, [source] where it was bought. */
    class PurchaseParams(val target: String, val source: String, var isEnabled: Boolean)

    val publication = MutableLiveData<CatalogItem>()
    val supplements = MutableLiveData<List<HubItem.Newspaper>>()
    val editions = MutableLiveData<List<HubItem.Newspaper>>()
    val isUpdating = MutableLiveData(false)
    val params = MutableLiveData<PurchaseParams?>()
    val purchaseParams: PurchaseParams? get() = params.value

    /** Tells the observers that the params were changed in place. */
    fun onParamsChanged() {
        params.value = params.value
    }
}
