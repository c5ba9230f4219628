package com.newspaperdirect.pressreader.android.core

import android.content.Intent

class ActivityResults {
    /** Gets the results of the activities a screen started for a result. */
    interface Listener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }
}
