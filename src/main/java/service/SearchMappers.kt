package service

import com.newspaperdirect.pressreader.android.core.analytics.customprofiles.ResponseMappers

object SearchMappers {
    /** Found articles come from the same article request as any feed's. */
    val responseMapper = ResponseMappers.responseMapper
}
