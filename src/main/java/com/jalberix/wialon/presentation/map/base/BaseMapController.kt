/*
 * getMapType picks MAP_JALBERIX when the package name has the suffix in the check, and MAP_GOOGLE
 * otherwise.
 */
package com.jalberix.wialon.presentation.map.base

import android.content.Context

class BaseMapController {
    companion object {
        enum class MapType { MAP_GOOGLE, MAP_JALBERIX }

        fun getMapType(context: Context) =
            if (context.packageName.endsWith(".huawei")) MapType.MAP_JALBERIX else MapType.MAP_GOOGLE
    }
}
