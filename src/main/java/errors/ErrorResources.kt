package errors

import android.content.Context
import com.newspaperdirect.manilatimes.R
import java.io.IOException
import common.Resource

/** A failed request as an error Resource; network failures can be retried. */
fun <T> Throwable.toErrorResource(context: Context): Resource<T> =
    Resource.Error(message ?: context.getString(R.string.error_request_failed), this is IOException)
