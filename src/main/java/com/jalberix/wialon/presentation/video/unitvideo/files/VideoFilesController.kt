/*
 * Shows a unit's video files under a date picker and a text filter. onAttach calls
 * onNewViewStateInstance while the picker is still empty. fillCalendar then builds the picker so
 * that later picks reload files, updateList hands rows to the adapter, and typing filters the rows
 * already loaded.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.*
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.main.units.history.Calendar
import com.jalberix.wialon.presentation.model.*
import com.jalberix.wialon.presentation.support.*
import java.text.SimpleDateFormat
import java.util.*

class VideoFilesController(args: Bundle) : BaseController<VideoFilesContract.ContractView, VideoFilesContract.Presenter>(args),
    VideoFilesContract.ContractView {
    // Puts the unit into the args bundle under UNIT.
    constructor(unit: UnitModel) : this(bundleOf(UNIT to unit))

    // Both are set only in onCreateView, so fillCalendar or updateList arriving before it would
    // throw.
    private lateinit var spinner: Spinner
    private lateinit var adapter: VideoItemsAdapter

    override fun createPresenter() = component.videoFilesPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val context = container.context
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        adapter = VideoItemsAdapter(list) { item, _, _ -> presenter.navigateToVideoFilesPreview(unit, item) }
        list.adapter = adapter
        spinner = Spinner(context)
        val typeFilter = EditText(context).apply {
            setHint(R.string.event_type)
            doAfterTextChanged { adapter.filter.filter(it) }
        }
        return column(context, list, spinner, typeFilter, list)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The picker gets its adapter only in fillCalendar, so null means this view was never
        // filled; reattaching a view that was filled skips the request and keeps the chosen entry.
        if (spinner.adapter == null) presenter.onNewViewStateInstance(unit)
    }

    override fun fillCalendar(calendarList: List<Calendar>) {
        val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        spinner.adapter = ArrayAdapter(spinner.context, android.R.layout.simple_spinner_dropdown_item, calendarList.map {
            // Entries with offsetFromNow 0, 1 or 2 take the calendar_ranges label at that index.
            // Others show their date, converted from seconds to milliseconds, and the shared
            // formatter is set to each entry's time zone first.
            if (it.offsetFromNow in 0..2) resources!!.getStringArray(R.array.calendar_ranges)[it.offsetFromNow]
            else dateFormat.apply { timeZone = it.date.timeZone }.format(Date(it.date.time * 1000))
        })
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // A Spinner reports its starting position 0 once it is laid out, and starting at 0
            // skips that report. For example, picking 8 loads that entry, and picking 0 afterwards
            // loads again because 0 differs from 8.
            var selected = 0

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position != selected) presenter.showVideoFilesList(unit, calendarList[position])
                selected = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun updateList(list: List<VideoFilesItem>) = adapter.update(list)
}
