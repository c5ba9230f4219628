package com.newspaperdirect.pressreader.android.reading.nativeflow.model

import feedmodel.FeedTopic

/** A section of the home feed showing one topic. */
data class HomeFeedSection(val topic: FeedTopic)
