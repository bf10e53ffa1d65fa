/*
 * Builds the date picker and the video file list for one unit. On a new view state it fetches
 * server time with its zone, builds day entries plus week and month ranges, then loads files from
 * 30 days ago up to now. Choosing a calendar entry reloads files for that day or range, and loaded
 * files are grouped by shared event time before reaching the view. Results go to the view only
 * while it is attached, and failed calls are ignored.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import com.jalberix.wialon.data.utils.ServerTime
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.video.GetVideoFiles
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.main.units.history.Calendar
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.VideoFilesItem
import com.jalberix.wialon.presentation.model.VideoFilesModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import javax.inject.Inject

class VideoFilesPresenter @Inject constructor(
    private val subscriber: EventSubscriber,
    private val navigator: AppNavigator,
    private val getVideoFiles: GetVideoFiles,
    private val serverTimeWithZone: GetServerTimeWithZone
) : BaseMvpPresenter<VideoFilesContract.ContractView>(subscriber),
    VideoFilesContract.Presenter {

    override fun onNewViewStateInstance(unitModel: UnitModel) {
        serverTimeWithZone.execute {
            it.either({ }) { time ->
                val calendarList = (0 downTo -300).map {
                    // Offsets 0 down to -300 give 301 entries, one per day; the offset times
                    // 86400000/1000 is seconds, e.g. -1 gives -86400 before truncating to local
                    // midnight.
                    Calendar(it, ServerTime(time = atStartOfDay(time.time + it * 86400000L / 1000, time.timeZone), timeZone = time.timeZone))
                }.toMutableList()
                // Offsets 2 and 1 mark the month and week ranges
                calendarList.add(Calendar(2, ServerTime(time = atStartOfDay(time.time - 2592000L, time.timeZone), timeZone = time.timeZone)))
                calendarList.add(Calendar(1, ServerTime(time = atStartOfDay(time.time - 604800L, time.timeZone), timeZone = time.timeZone)))
                // The sort is stable, so the week entry, whose start equals the midnight of day
                // -7, lands right after that day entry.
                val sortedList = calendarList.sortedByDescending { it.date.time }
                ifViewAttached {
                    it.fillCalendar(sortedList)
                    showVideoFilesList(unitModel.id, getTimeInSecMonthAgo(time.time), time.time, time.timeZone)
                }
            }
        }
    }

    /**
     * Takes seconds, zeroes the time fields in the given zone and returns that local midnight in
     * seconds.
     */
    fun atStartOfDay(timeSec: Long, timeZone: SimpleTimeZone): Long {
        val calendar: java.util.Calendar = java.util.Calendar.getInstance(timeZone)
        calendar.timeInMillis = timeSec * 1000
        calendar[java.util.Calendar.HOUR_OF_DAY] = 0
        calendar[java.util.Calendar.MINUTE] = 0
        calendar[java.util.Calendar.SECOND] = 0
        calendar[java.util.Calendar.MILLISECOND] = 0
        return calendar.time.time / 1000
    }

    override fun showVideoFilesList(unitModel: UnitModel, calendar: Calendar) {
        serverTimeWithZone.execute {
            it.either({ }) { time ->
                val maxDate = when (calendar.offsetFromNow) {
                    // Today and the week and month ranges run to the current server time; any
                    // other day ends 86400 seconds after its midnight, and the minus one below
                    // keeps the next midnight out.
                    0, 1, 2 -> time.time
                    else -> calendar.date.time.plus(24 * 60 * 60L)
                }
                showVideoFilesList(unitModel.id, calendar.date.time, maxDate - 1, time.timeZone)
            }
        }
    }

    fun showVideoFilesList(unitId: Long, startTime: Long, endTime: Long, timeZone: SimpleTimeZone) {
        getVideoFiles.params(unitId, startTime, endTime).execute {
            it.either({ }) { list ->
                ifViewAttached {
                    it.updateList(
                        list
                            .filter { it.tags.first().eventTime != null && it.tags.first().duration != null }
                            .toPresentation()
                            .prepareItems(timeZone))
                }
            }
        }
    }

    override fun navigateToVideoFilesPreview(unitModel: UnitModel, item: VideoFilesItem) {
        val simpleDateFormat = SimpleDateFormat("MMM dd, yyyy / HH:mm:ss", Locale.getDefault())
        // Without an item zone the formatter keeps the device default zone.
        item.timeZone?.let { simpleDateFormat.timeZone = it }
        val date = simpleDateFormat.format(Date(item.eventTime * 1000))
        navigator.showVideoFilesPreview(unitModel, date, item.videoModels
            .sortedBy { it.channel })
    }

    fun getTimeInSecMonthAgo(fromTimeInSec: Long): Long {
        // 2592000 seconds is 30 days.
        return fromTimeInSec - 2592000
    }

    fun List<VideoFilesModel>.prepareItems(timeZone: SimpleTimeZone): List<VideoFilesItem> {
        val resultList = mutableListOf<VideoFilesItem>()
        var prevTime: Long = 0
        var item: VideoFilesItem? = null
        // Sorting puts equal event times next to each other, so one pass can group them: a new
        // time starts a new item and each later file with that time joins it, e.g. times 5, 5, 9
        // give two items.
        this.sortedBy { it.eventTime }.forEach {
                when (prevTime) {
                    it.eventTime -> item!!.videoModels.add(it)
                    else -> {
                        prevTime = it.eventTime
                        item = VideoFilesItem(arrayListOf(it), prevTime, it.type, timeZone)
                        resultList.add(item!!)
                    }
                }
        }
        return resultList.toList()
    }
}
