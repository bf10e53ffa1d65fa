/*
 * Choice dialog for the map layer. It passes no names array and instead builds its choices from
 * MapLayers.Layers. Each value is the layer number, and each label comes from getLayerName. The
 * chosen number goes to a target implementing MapLayersListener.
 */
package com.jalberix.wialon.presentation.settings.maplayers

import android.os.Bundle
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.presentation.map.base.*
import com.jalberix.wialon.presentation.settings.ChoiceDialogController

class MapLayersController : ChoiceDialogController {
    constructor(args: Bundle) : super(args)
    constructor(currentMapLayer: Int, listener: Controller) : super(currentMapLayer, listener)

    /**
     * GOOGLE_MAPS stays only when getMapType gives MAP_GOOGLE, and YANDEX only when
     * isNeedShowYandexMap is true. For example, a non-"ru" locale with MAP_GOOGLE yields layers 1,
     * 2 and 3.
     */
    override fun choices() = MapLayers.Layers.values().filter {
        (it != MapLayers.Layers.GOOGLE_MAPS || BaseMapController.getMapType(activity!!) == BaseMapController.Companion.MapType.MAP_GOOGLE)
                && (it != MapLayers.Layers.YANDEX || Features.isNeedShowYandexMap())
    }.map { it.layer to MapLayers.getLayerName(it.layer, activity!!) }

    override fun onChosen(value: Int) = (targetController as MapLayersListener).layerChanged(value)

    interface MapLayersListener {
        fun layerChanged(currentMapLayer: Int)
    }
}
