/*
 * Serializable presentation models for units and video files. VideoFilesItem holds a mutable list
 * of file models with one eventTime and type, an optional time zone and a selection flag.
 */
package com.jalberix.wialon.presentation.model

import java.io.Serializable
import java.util.SimpleTimeZone

data class UnitModel(val id: Long, val name: String) : Serializable

data class VideoFilesModel(val channel: Int, val url: String, val eventTime: Long, val duration: Long, val type: String) : Serializable

class VideoFilesItem(val videoModels: MutableList<VideoFilesModel>, val eventTime: Long, val type: String, val timeZone: SimpleTimeZone?) {
    var isSelected = false
}
