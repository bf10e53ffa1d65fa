/*
 * Shows a header with the unit's name and date, then one row per video labeled by its channel;
 * tapping a row opens that video's URL through the navigator.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import android.os.Bundle
import android.view.*
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.appComponent
import com.jalberix.wialon.presentation.model.*
import com.jalberix.wialon.presentation.support.*

class VideoFilesPreviewController(args: Bundle) : Controller(args) {
    constructor(unit: UnitModel, date: String, videos: List<VideoFilesModel>) :
            this(bundleOf(UNIT to unit, "date" to date, "videos" to ArrayList(videos)))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val context = container.context
        val videos = args.getSerializable("videos") as List<VideoFilesModel>
        // Labels keep the order of videos, so the tapped index picks the matching URL.
        val channels = listView(context, videos.map { "${resources!!.getString(R.string.cam)} ${it.channel}" }) {
            appComponent.navigator.openUrl(videos[it].url)
        }
        return column(context, channels, TextView(context).apply {
            text = "${unit.name}\n${args.getString("date")}"
            textSize = 18f
        }, channels)
    }
}
