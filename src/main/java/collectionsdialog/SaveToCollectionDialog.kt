/*
 * Shows the user's collections as check boxes, each pre-checked when its id is in chosen, with a
 * Save button under them. Collections come from the constructor, else from saveHandler, else from
 * CollectionsRepository once the dialog is created. Ticking a box edits chosen in place. Save
 * hands chosen to saveHandler if one is set, otherwise to the backend's collections/save request,
 * and the dialog closes once that succeeds.
 */
package collectionsdialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import articles.Article
import bookmarks.UserCollection
import collectionsave.PageSetSaveHandler
import com.google.gson.JsonElement
import com.newspaperdirect.manilatimes.R
import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import errors.ErrorLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.TreeSet
import usercollections.CollectionsRepository
import io.reactivex.rxjava3.core.Single

/** Lists the user's collections, the ones already holding the article or pages checked, and saves the choice. */
class SaveToCollectionDialog private constructor(
    context: Context,
    private val article: Article?,
    private val service: Service?,
    private val collections: JsonElement?,
    val chosen: MutableSet<String>,
) : Dialog(context) {
    /**
     * When set, it supplies the collections the constructor did not, and it replaces the backend
     * request on Save.
     */
    var saveHandler: PageSetSaveHandler? = null

    /**
     * The ids are copied into a TreeSet, so ticks never change the caller's set, and a null set
     * starts empty.
     */
    constructor(context: Context, service: Service?, collections: JsonElement?, collectionIds: Set<String>?, article: Article) :
        this(context, article, service, collections, TreeSet(collectionIds.orEmpty()))

    constructor(context: Context, service: Service?, collectionIds: Set<String>?) : this(context, null, service, null, TreeSet(collectionIds.orEmpty()))

    override fun onCreate(savedInstanceState: Bundle?) {
        setTitle(R.string.save_to_collection)
        val given = collections ?: saveHandler?.collections
        // Drawn even when given is null, so the Save button is there while the load runs.
        show(given)
        if (given == null) {
            // Asked only when nothing was given; the answer redraws the dialog on the main thread,
            // and a failure is only logged.
            CollectionsRepository().loadCollections(service).observeOn(AndroidSchedulers.mainThread()).subscribe({ show(it) }, ErrorLogger.INSTANCE)
        }
    }

    /** The collections as check boxes, then the Save button. */
    private fun show(collections: JsonElement?) {
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        collections?.asJsonArray?.forEach {
            val collection = UserCollection(it.asJsonObject)
            content.addView(CheckBox(context).apply {
                text = collection.name
                isChecked = collection.id in chosen
                // Because show rebuilds the boxes from chosen, ticks made before a reload survive
                // it.
                setOnCheckedChangeListener { _, checked -> if (checked) chosen.add(collection.id) else chosen.remove(collection.id) }
            })
        }
        content.addView(Button(context).apply {
            setText(R.string.collections_save)
            setOnClickListener { save() }
        })
        setContentView(content)
    }

    private fun save() {
        val saving: Single<JsonElement> = saveHandler?.save(chosen) ?: ServiceRequest(service, "collections/save").run {
            addParam("article", article?.getId())
            addParam("collections", chosen.joinToString(","))
            asResult()
        }
        // The dialog is dismissed only on success, so a failed save leaves it open.
        saving.observeOn(AndroidSchedulers.mainThread()).subscribe({ dismiss() }, ErrorLogger.INSTANCE)
    }
}
