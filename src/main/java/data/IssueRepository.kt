/*
 * Fetches the latest issue with the service id as a parameter, and maps the answer's cid, title
 * and issueDate into an Issue.
 */
package data

import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import model.Issue
import io.reactivex.rxjava3.core.Single

/**
 * A missing field throws inside map, so the Single ends in an error.
 */
object IssueRepository {
    /** The service's latest issue, loaded off the main thread. */
    fun loadIssue(service: Service): Single<Issue> =
        ServiceRequest(service, "v1/issues/latest").apply { addParam("service", service.id) }
            .asResult()
            .map { json -> json.asJsonObject.let { Issue(it["cid"].asString, it["title"].asString, it["issueDate"].asString) } }
}
