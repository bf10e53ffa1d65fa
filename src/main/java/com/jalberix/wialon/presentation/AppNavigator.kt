/*
 * Screen navigation built on Conductor's Router. MainActivity assigns the router in onCreate, and
 * calling any method before that throws UninitializedPropertyAccessException. Full-screen
 * controllers are pushed onto the router. URLs and feedback start external activities through the
 * router's activity, and activity!! throws when no activity is attached.
 */
package com.jalberix.wialon.presentation

import android.content.Intent
import android.net.Uri
import com.bluelinelabs.conductor.*
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.*
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesPreviewController

class AppNavigator {
    lateinit var router: Router

    fun showFullScreen(controller: Controller) = router.pushController(RouterTransaction.with(controller))

    fun showVideoFilesPreview(unit: UnitModel, date: String, videos: List<VideoFilesModel>) =
        showFullScreen(VideoFilesPreviewController(unit, date, videos))

    fun openUrl(url: String) = router.activity!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    fun openDocumentation() = openUrl(router.activity!!.getString(R.string.documentation_url))

    fun showFeedback() = router.activity!!.run { startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(getString(R.string.feedback_uri)))) }
}
