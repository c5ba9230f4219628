package feeds

import com.newspaperdirect.pressreader.android.core.Service
import com.newspaperdirect.pressreader.android.reading.nativeflow.model.Collection

/** The user's read-later collection. */
class ReadLaterFeed(service: Service?, userId: String?, collection: Collection) : CollectionFeed(service, userId, collection)
