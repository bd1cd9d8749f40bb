/*
 * Describes a VAST tracker that also carries how long and how much of a video must be viewable,
 * read by Gson from "playtime_ms" and "percent_viewable". The nested Builder collects the URL
 * content and both thresholds, then hands them to the constructor.
 */
package com.mopub.mobileads

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class VideoViewabilityTracker(
    @SerializedName("playtime_ms")
    @Expose
    val viewablePlaytimeMS: Int,

    @SerializedName("percent_viewable")
    @Expose
    val percentViewable: Int,

    content: String,
    messageType: VastTracker.MessageType,
    isRepeatable: Boolean

) : VastTracker(content, messageType, isRepeatable) {

    companion object {
        private const val serialVersionUID = 1L
    }


    data class Builder(
        private val content: String,
        val viewablePlaytimeMS: Int,
        val percentViewable: Int) {

        /**
         * Unless messageType() is called, a built tracker is a TRACKING_URL tracker that is not
         * repeatable.
         */
        private var messageType = VastTracker.MessageType.TRACKING_URL

        private var isRepeatable = false

        fun messageType(messageType: VastTracker.MessageType): Builder {
            this.messageType = messageType
            return this
        }

        fun isRepeatable(isRepeatable: Boolean): Builder {
            this.isRepeatable = isRepeatable
            return this
        }

        fun build(): VideoViewabilityTracker {
            // Arguments are passed in the constructor's order, so both thresholds come before the
            // content.
            return VideoViewabilityTracker(viewablePlaytimeMS, percentViewable, content, messageType, isRepeatable)
        }
    }
}
