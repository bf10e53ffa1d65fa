/*
 * Lists navigation items in their stored order. Tapping an item moves it up one place, saves the
 * new order and rebuilds the list.
 */
package com.jalberix.wialon.presentation.settings.navigationmenu

import android.os.Bundle
import android.view.*
import android.widget.FrameLayout
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.presentation.appComponent
import com.jalberix.wialon.presentation.support.listView

class NavigationMenuSortController : Controller() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        FrameLayout(container.context).apply { fill(this) }

    private fun fill(frame: FrameLayout) {
        val order = appComponent.storage.navigationOrder
        // Clearing first lets each refill replace the previous list instead of stacking a new one.
        frame.removeAllViews()
        frame.addView(listView(frame.context, order.map { resources!!.getString(it.title) }) { position ->
            if (position > 0) {
                // For example, tapping position 1 in [VIDEO, SETTINGS] gives [SETTINGS, VIDEO].
                // Position 0 is skipped because that item is already first.
                appComponent.storage.navigationOrder = order.toMutableList().apply { add(position - 1, removeAt(position)) }
                fill(frame)
            }
        })
    }
}
