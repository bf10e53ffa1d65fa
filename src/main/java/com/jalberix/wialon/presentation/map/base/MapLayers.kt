/*
 * Maps a stored layer number to its label. The label is the map_layers array entry at the matched
 * enum's ordinal, so the array order must follow the enum order. For example, 12 matches YANDEX,
 * which is ordinal 3, so the label is entry 3. Unknown numbers give "".
 */
package com.jalberix.wialon.presentation.map.base

import android.content.Context
import com.jalberix.wialon.R

object MapLayers {
    enum class Layers(val layer: Int) { JALBERIX_MAPS(1), GOOGLE_MAPS(2), OSM(3), YANDEX(13) }

    /** Layers 11 and 12 are older Yandex types. */
    fun getLayerName(layer: Int, context: Context): String =
        Layers.values().find { it.layer == layer || it == Layers.YANDEX && layer in 11..13 }
            ?.let { context.resources.getStringArray(R.array.map_layers)[it.ordinal] } ?: ""
}
