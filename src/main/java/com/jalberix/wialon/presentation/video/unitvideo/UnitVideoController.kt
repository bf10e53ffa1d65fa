/*
 * Video screen for one unit. A child router inside a frame shows either VideoFilesController or
 * LiveStreamController for the unit stored in args. A two-button bar above the frame switches
 * between them by setting a new child root. The Bundle constructor lets Conductor rebuild the
 * screen from args.
 */
package com.jalberix.wialon.presentation.video.unitvideo

import android.os.Bundle
import android.view.*
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.*
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.*
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesController
import com.jalberix.wialon.presentation.video.unitvideo.livestream.LiveStreamController

class UnitVideoController(args: Bundle) : Controller(args) {
    constructor(unit: UnitModel) : this(bundleOf(UNIT to unit))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val context = container.context
        // getChildRouter keys the child router by this container id, so the id has to stay the
        // same for the child router to be found again.
        val content = ChangeHandlerFrameLayout(context).apply { id = R.id.unitVideoContainer }
        val childRouter = getChildRouter(content)
        val show = { live: Boolean ->
            childRouter.setRoot(RouterTransaction.with(if (live) LiveStreamController(unit) else VideoFilesController(unit)))
        }
        // Files is the default view, and only when no restored child root exists.
        if (!childRouter.hasRootController()) show(false)
        // Button index 1 is R.string.live, so it shows the live stream and index 0 shows files.
        // The bar comes first, and content is the weighted view below it.
        return column(context, content, buttonBar(context, listOf(R.string.files, R.string.live)) { show(it == 1) }, content)
    }
}
