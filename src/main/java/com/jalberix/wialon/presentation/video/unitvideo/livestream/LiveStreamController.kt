/*
 * Shows, for one unit, a settings button above one tile for the map and one for each enabled,
 * visible camera. draw reads the stored stream settings and rebuilds the layout. The button pushes
 * the visibility controller with this controller as its listener, and its callback saves the new
 * settings and redraws.
 */
package com.jalberix.wialon.presentation.video.unitvideo.livestream

import android.graphics.Color
import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.*
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.data.remote.Server
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.presentation.appComponent
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.*

class LiveStreamController(args: Bundle) : Controller(args), CamerasAndMapVisibilityController.StreamSettingsUpdateListener {
    constructor(unit: UnitModel) : this(bundleOf(UNIT to unit))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        LinearLayout(container.context).apply {
            orientation = LinearLayout.VERTICAL
            draw(this)
        }

    private fun draw(layout: LinearLayout) {
        // Settings are read from storage on every draw, with this unit's server camera list (empty
        // if none) passed along.
        val settings = appComponent.storage.streamSettings(unit.id, Server.cameras[unit.id].orEmpty())
        // Clearing first keeps a redraw from stacking a second set of views.
        layout.removeAllViews()
        layout.addView(Button(layout.context).apply {
            setText(R.string.settings)
            setOnClickListener {
                router.pushController(RouterTransaction.with(CamerasAndMapVisibilityController(unit.id, settings, this@LiveStreamController))
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true)))
            }
        })
        fun placeholder(name: String, color: Int) = layout.addView(TextView(layout.context).apply {
            text = name
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(color)
        }, LinearLayout.LayoutParams(-1, dpToPx(120f)).apply { topMargin = dpToPx(4f) })
        if (settings.isMainMapVisible) placeholder(resources!!.getString(R.string.map), Color.rgb(46, 125, 50))
        settings.camerasList.filter { it.isEnabled && it.isVisible }.forEach {
            // A camera with a blank name is labeled by the cam string and its id, as in "Cam 2".
            placeholder(if (it.name.isBlank()) resources!!.getString(R.string.cam) + " " + it.id else it.name, Color.DKGRAY)
        }
    }

    override fun onCamerasAndMapVisibilitySettingsUpdate(unitId: Long, unitStreamsSettings: UnitStreamsSettings) {
        // The save must come before draw, which reads the settings back from storage. When this
        // controller has no view, only the save happens.
        appComponent.storage.saveStreamSettings(unitId, unitStreamsSettings)
        (view as? LinearLayout)?.let { draw(it) }
    }
}
