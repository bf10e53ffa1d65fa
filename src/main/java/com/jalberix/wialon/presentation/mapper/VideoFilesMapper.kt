/*
 * Converts files using only their first tag. Empty tags make first() throw, and a null eventTime
 * or duration makes !! throw.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.video.VideoFile
import com.jalberix.wialon.presentation.model.VideoFilesModel

fun List<VideoFile>.toPresentation() = map {
    val tag = it.tags.first()
    VideoFilesModel(it.channel, it.url, tag.eventTime!!, tag.duration!!, tag.type)
}
