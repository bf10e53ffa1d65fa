package com.jalberix.wialon.presentation.settings

import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.*

abstract class ChoiceDialogController(args: Bundle) : Controller(args) {
    // Selected value and names array id go into args so the Bundle constructor can rebuild the
    // dialog. Subclasses cast targetController to their listener in onChosen. When names stays 0,
    // as in MapLayersController, the subclass overrides choices().
    constructor(selected: Int, listener: Controller, names: Int = 0) : this(bundleOf(SELECTED to selected, NAMES to names)) {
        targetController = listener
    }

    /** Value to name: by default each index of the [NAMES] array. */
    open fun choices() = resources!!.getStringArray(args.getInt(NAMES)).withIndex().map { it.index to it.value }

    abstract fun onChosen(value: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        container._inflate(R.layout.controller_settings_visible_cameras).apply {
            // There is no confirm step: tapping a choice commits it right away.
            gone(findViewById(R.id.btn_ok))
            val close = View.OnClickListener { router.popController(this@ChoiceDialogController) }
            findViewById<View>(R.id.btn_dismiss).setOnClickListener(close)
            // Tapping the surrounding window area closes the dialog the same way dismiss does.
            findViewById<View>(R.id.dialog_window).setOnClickListener(close)
            val list = findViewById<LinearLayout>(R.id.checkBoxesLinearLayout)
            choices().forEach { (value, name) ->
                list.addView(RadioButton(context).apply {
                    text = name
                    // Only the radio whose value equals the stored selection starts checked. For
                    // example, with SELECTED 3, MapLayersController checks OSM.
                    isChecked = value == args.getInt(SELECTED)
                    setOnClickListener {
                        // The listener gets the value first, then the dialog pops itself from its
                        // router.
                        onChosen(value)
                        close.onClick(it)
                    }
                })
            }
        }

    companion object {
        const val SELECTED = "selected"
        const val NAMES = "names"
    }
}
