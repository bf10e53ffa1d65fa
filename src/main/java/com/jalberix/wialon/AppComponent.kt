/*
 * Hand-built dependency holder that App creates once. It keeps a single AppNavigator, LocalStorage
 * and EventSubscriber and passes them to every presenter it builds. Each presenter call returns a
 * new presenter. videoFilesPresenter also builds new GetVideoFiles and GetServerTimeWithZone use
 * cases.
 */
package com.jalberix.wialon

import android.content.Context
import com.jalberix.wialon.data.LocalStorage
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.video.GetVideoFiles
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.settings.SettingsPresenter
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoFilesPresenter

class AppComponent(private val context: Context) {
    val navigator = AppNavigator()
    val storage = LocalStorage(context)
    private val subscriber = EventSubscriber()

    fun settingsPresenter() = SettingsPresenter(subscriber, navigator, storage, context)

    fun videoFilesPresenter() = VideoFilesPresenter(subscriber, navigator, GetVideoFiles(), GetServerTimeWithZone())
}
