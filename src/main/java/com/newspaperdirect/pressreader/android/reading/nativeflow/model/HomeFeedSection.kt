package com.newspaperdirect.pressreader.android.reading.nativeflow.model

import xj.FeedTopic

/** A section of the home feed showing one topic. */
data class HomeFeedSection(val topic: FeedTopic)
