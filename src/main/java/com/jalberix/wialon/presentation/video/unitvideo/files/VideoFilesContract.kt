/*
 * Pairs the video files screen with its presenter: the view takes calendar entries and file rows
 * to show, and the presenter gets the unit with a chosen entry or a tapped row.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import com.jalberix.wialon.presentation.MvpPresenter
import com.jalberix.wialon.presentation.main.units.history.Calendar
import com.jalberix.wialon.presentation.model.*

interface VideoFilesContract {
    interface ContractView {
        fun fillCalendar(calendarList: List<Calendar>)
        fun updateList(list: List<VideoFilesItem>)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun onNewViewStateInstance(unitModel: UnitModel)
        fun showVideoFilesList(unitModel: UnitModel, calendar: Calendar)
        fun navigateToVideoFilesPreview(unitModel: UnitModel, item: VideoFilesItem)
    }
}
