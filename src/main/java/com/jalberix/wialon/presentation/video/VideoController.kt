/*
 * Lists unit names from Server.units. Tapping a row pushes a UnitVideoController for that unit.
 */
package com.jalberix.wialon.presentation.video

import android.os.Bundle
import android.view.*
import com.bluelinelabs.conductor.*
import com.jalberix.wialon.data.remote.Server
import com.jalberix.wialon.presentation.support.listView
import com.jalberix.wialon.presentation.video.unitvideo.UnitVideoController

class VideoController : Controller() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // The copy is taken once, so row indexes keep pointing at the units that were shown.
        val units = Server.units.toList()
        return listView(container.context, units.map { it.name }) {
            router.pushController(RouterTransaction.with(UnitVideoController(units[it])))
        }
    }
}
