/*
 * Dialog-style Conductor controller that lets the user choose whether the main map and each
 * enabled camera of a unit are visible. The unit id and current settings travel in the args
 * bundle, so the bundle constructor can restore them, and the other constructor also records the
 * caller as target controller. On first attach it builds one checkbox for the map followed by one
 * per enabled camera and sizes the scroll area to fit. OK reads the checkboxes back by position
 * into a new `UnitStreamsSettings`, passes it to the target and pops; dismiss and the dialog
 * window's click pop without sending anything.
 */
package com.jalberix.wialon.presentation.video.unitvideo.livestream

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.video.StreamCamera
import com.jalberix.wialon.domain.entities.video.UnitStreamsSettings
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.dpToPx

/**
 * The bound makes the target both a `Controller`, so it can be set as `targetController`, and a
 * `StreamSettingsUpdateListener` that receives the result.
 */
class CamerasAndMapVisibilityController<in T> : Controller
        where T : Controller, T : CamerasAndMapVisibilityController.StreamSettingsUpdateListener {

    private var unitId = 0L
    private var settings: UnitStreamsSettings? = null
    private lateinit var linearLayout: LinearLayout

    constructor(unitId: Long, unitStreamsSettings: UnitStreamsSettings, listener: T) : this(bundleOf("unitId" to unitId, "settings" to unitStreamsSettings)) {
        targetController = listener
    }

    // Conductor rebuilds controllers from their args through this constructor; `settings` is null
    // if the bundle lacks it.
    constructor(args: Bundle) : super(args) {
        unitId = args.getLong("unitId")
        settings = args.getSerializable("settings") as UnitStreamsSettings?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        return container._inflate(R.layout.controller_settings_visible_cameras).apply {
            findViewById<Button>(R.id.btn_ok).setOnClickListener {
                val camerasAndMapVisibility = UnitStreamsSettings()
                // Relies on the order built by `addViews`: child 0 is the map and every later
                // child is a camera whose tag holds its Int id.
                for (i in 0 until linearLayout.childCount) {
                    val checkBox = linearLayout.getChildAt(i) as CheckBox
                    if (i == 0) {
                        camerasAndMapVisibility.isMainMapVisible = checkBox.isChecked
                    } else {
                        // The full-screen map flag has no checkbox here, so it is copied by id
                        // from the incoming settings, or null when no camera matches; cameras that
                        // are not enabled get no checkbox and so are left out of the new list.
                        camerasAndMapVisibility.camerasList.add(
                            element = StreamCamera(
                                id = checkBox.tag as Int,
                                name = checkBox.text.toString(),
                                isVisible = checkBox.isChecked,
                                isMapVisibleOnFullScreen = settings?.camerasList?.find { it.id == checkBox.tag as Int }?.isMapVisibleOnFullScreen
                            )
                        )
                    }
                }
                (targetController as StreamSettingsUpdateListener).onCamerasAndMapVisibilitySettingsUpdate(
                    unitId = unitId,
                    unitStreamsSettings = camerasAndMapVisibility
                )
                router.popController(this@CamerasAndMapVisibilityController)
            }
            findViewById<Button>(R.id.btn_dismiss).setOnClickListener { router.popController(this@CamerasAndMapVisibilityController) }
            findViewById<FrameLayout>(R.id.dialog_window).setOnClickListener { router.popController(this@CamerasAndMapVisibilityController) }
            linearLayout = findViewById(R.id.checkBoxesLinearLayout)
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // `linearLayout` is set in `onCreateView`, which runs before attach; checking for existing
        // children keeps a re-attach from adding the rows a second time.
        if (linearLayout.childCount == 0) settings?.let { addViews(it, view.context) }
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
    }

    private fun addViews(settings: UnitStreamsSettings, context: Context) {
        linearLayout.removeAllViews()
        CheckBox(activity!!).apply {
            // The map box carries a String tag, while camera boxes carry Int ids that the OK
            // handler casts back.
            tag = TAG_MAP
            setText(R.string.map)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setPadding(dpToPx(0f), dpToPx(12f), dpToPx(0f), dpToPx(12f))
            isChecked = settings.isMainMapVisible
            linearLayout.addView(this)
        }
        settings.camerasList.filter { it.isEnabled }.onEach { camera ->
            val cameraName = if (camera.name.isBlank()) context.getString(R.string.cam) + " " + camera.id else camera.name
            CheckBox(activity!!).apply {
                text = cameraName
                tag = camera.id
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setPadding(dpToPx(0f), dpToPx(12f), dpToPx(0f), dpToPx(12f))
                isChecked = camera.isVisible
                linearLayout.addView(this)
            }
        }
        var height = 0
        for (i in 0 until linearLayout.childCount) {
            val checkBox = linearLayout.getChildAt(i)
            // A measure spec of 0 means UNSPECIFIED, so each checkbox reports its natural height,
            // and the heights are summed.
            checkBox.measure(0, 0)
            height += checkBox.measuredHeight
        }
        val layoutParams = view!!.findViewById<ScrollView>(R.id.settingsScrollView).layoutParams
        val display = activity!!.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // Caps the list at the screen height minus 220dp; for example, with a 2000px screen and
        // 220dp converting to 440px the cap is 1560px, so content 1800px tall is clamped to 1560px
        // and scrolls.
        val maxHeight = size.y - dpToPx(220f)
        layoutParams.height = if (height >= maxHeight) maxHeight else height
        view!!.findViewById<ScrollView>(R.id.settingsScrollView).layoutParams = layoutParams
        view!!.findViewById<ScrollView>(R.id.settingsScrollView).requestLayout()
    }

    // Implemented by the target controller, which receives the unit id with the newly built
    // settings.
    interface StreamSettingsUpdateListener {
        fun onCamerasAndMapVisibilitySettingsUpdate(unitId: Long, unitStreamsSettings: UnitStreamsSettings)
    }

    companion object {
        const val TAG_MAP = "tag_map"
    }
}
