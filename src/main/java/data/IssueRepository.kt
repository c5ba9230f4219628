package data

import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.core.net.ServiceRequest
import model.Issue

object IssueRepository {
    /** The service's latest issue, loaded off the main thread. */
    fun loadIssue(service: Service): xt.u_2<Issue> =
        ServiceRequest(service, "v1/issues/latest").apply { addParam("service", service.id) }
            .asResult()
            .s { json -> json.asJsonObject.let { Issue(it["cid"].asString, it["title"].asString, it["issueDate"].asString) } }
}
