/*
 * Replaces the owner's publication results with the found sections, placed after a single header,
 * and passes the new state to the callback.
 */
package search

import searchmodel.PublicationsListItem
import common.Resource

class SectionListUpdater(
    val owner: PublicationsSearchViewModel,
    val callback: (Resource<List<PublicationsListItem>>) -> Unit
) : (Any?) -> Unit {

    override fun invoke(sections: Any?) {
        // The result must be a list of items, or this cast fails.
        val foundSections = sections as List<PublicationsListItem>
        val sectionList = mutableListOf<PublicationsListItem>(
            PublicationsListItem.Header
        )
        // Index 1 puts the sections right after the header; an empty list leaves only the header.
        sectionList.addAll(1, foundSections)
        owner.publicationsResult = owner.publicationsResult.copyWithData(
            sectionList
        )
        callback.invoke(owner.publicationsResult)
    }
}
