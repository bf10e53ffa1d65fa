/*
 * Video entities: files with a channel, URL and tags; tags whose time and duration may be null;
 * stream cameras; and a unit's mutable stream layout. StreamCamera and UnitStreamsSettings are
 * Serializable.
 */
package com.jalberix.wialon.domain.entities.video

import java.io.Serializable

/** [eventTime] and [duration] are in seconds. */
data class VideoFile(val channel: Int, val url: String, val tags: List<VideoTag>)

data class VideoTag(val eventTime: Long?, val duration: Long?, val type: String)

data class StreamCamera(val id: Int, val name: String, val isVisible: Boolean, val isMapVisibleOnFullScreen: Boolean?, val isEnabled: Boolean = true) : Serializable

class UnitStreamsSettings(var isMainMapVisible: Boolean = true, val camerasList: MutableList<StreamCamera> = mutableListOf()) : Serializable
