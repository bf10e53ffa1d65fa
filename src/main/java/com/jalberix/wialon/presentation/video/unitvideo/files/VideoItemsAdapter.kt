/*
 * Shows a unit's video files in a RecyclerView and narrows them by a case-insensitive substring
 * match on each item's type. `items` holds the full list and `shownItems` the rows on screen; the
 * filter computes a subset off the main thread, and `publishResults` swaps it into `shownItems`
 * and rebinds. `update` replaces `items` and re-runs the last non-empty query, so new data stays
 * filtered. `isDeleteMode` makes row checkboxes visible and turns row taps into selection toggles
 * stored on each item's `isSelected`.
 */
package com.jalberix.wialon.presentation.video.unitvideo.files

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.model.VideoFilesItem
import com.jalberix.wialon.presentation.notifications.getNameForType
import com.jalberix.wialon.presentation.support.OnItemClickListener
import com.jalberix.wialon.presentation.support._inflate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VideoItemsAdapter(
    private val view: RecyclerView,
    private val onItemClickListener: OnItemClickListener<in VideoFilesItem>
) : RecyclerView.Adapter<VideoItemsAdapter.ViewHolder>(), Filterable {

    /**
     * The last query given to the filter; `update` reads it to decide whether new data must be
     * filtered again.
     */
    private var filteringChars: CharSequence? = null
    /**
     * Set only when the query differs from the previous one, so re-filtering fresh data with the
     * same query keeps the scroll position, while a new query jumps to the top.
     */
    private var isFilterChanged = false
    /**
     * Read by `bind` and by the click listener, so rows already bound show or hide their checkbox
     * only after they are rebound.
     */
    var isDeleteMode = false

    var items: List<VideoFilesItem> = emptyList()
    var shownItems: List<VideoFilesItem> = emptyList()

    override fun getFilter(): Filter {
        return filter
    }

    private val filter = object : Filter() {

        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            if (filteringChars != charSequence) {
                isFilterChanged = true
            }
            filteringChars = charSequence
            val filterResults = FilterResults()
            // A null or empty query passes the whole list through unchanged.
            if (charSequence == null || charSequence.isEmpty()) {
                filterResults.values = items
                filterResults.count = items.size
            } else {
                val filterList = mutableListOf<VideoFilesItem>()
                // For example, the query "Mot" matches an item whose type is "motion", because
                // both sides are lowercased before the `contains` check.
                items.forEach { item ->
                    val itemTypeText = item.type.lowercase(Locale.getDefault())
                    val filterString = charSequence.toString().lowercase(Locale.getDefault())
                    if (itemTypeText.contains(filterString)) {
                        filterList.add(item)
                    }
                }
                filterResults.values = filterList
                filterResults.count = filterList.size
            }
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            shownItems = filterResults.values as List<VideoFilesItem>
            notifyDataSetChanged()
            if (isFilterChanged) {
                isFilterChanged = false
                view.scrollToPosition(0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent._inflate(R.layout.item_video_file), onItemClickListener)
    }

    override fun getItemCount(): Int {
        return shownItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(shownItems[position], position)
    }

    /**
     * Replaces the full list and refreshes the rows; with an active query the result arrives later
     * through `publishResults`, otherwise `shownItems` is set at once.
     */
    fun update(units: List<VideoFilesItem>) {
        items = units
        filteringChars.let {
            if (!it.isNullOrEmpty()) {
                filter.filter(it)
            } else {
                shownItems = units
                notifyDataSetChanged()
            }
        }
    }

    inner class ViewHolder(
        private val v: View,
        onItemClickListener: OnItemClickListener<in VideoFilesItem>?
    ) : RecyclerView.ViewHolder(v) {

        /**
         * Assigned by `bind`; the listeners below dereference `item` with `!!`, so they assume the
         * holder has been bound.
         */
        var item: VideoFilesItem? = null
        var pos: Int? = null
        private var isClickable = true

        init {
            // The listener is always called with position 0; in delete mode the tap also flips the
            // item's selection and mirrors it on the checkbox.
            v.setOnClickListener { view ->
                if (isClickable) onItemClickListener?.onItemClick(item!!, view, 0)
                if (isDeleteMode) {
                    item!!.isSelected = !item!!.isSelected
                    v.findViewById<CheckBox>(R.id.checkBox).isChecked = item!!.isSelected
                }
            }
            // Keeps `isSelected` in step when the checkbox itself is tapped.
            v.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, isChecked ->
                item!!.isSelected = isChecked
            }
        }

        fun bind(item: VideoFilesItem, position: Int) {
            pos = position
            this.item = item
            // `item` is assigned on the previous line so that the change listener fired by this
            // assignment writes to the new item and not to the one this holder showed before.
            v.findViewById<CheckBox>(R.id.checkBox).isChecked = item.isSelected
            v.findViewById<CheckBox>(R.id.checkBox).visibility = if (isDeleteMode) View.VISIBLE else View.GONE
            v.findViewById<TextView>(R.id.tagTextView).apply {
                // The tag is hidden for a blank type and for the values "unknown" and "none".
                isVisible = item.type.isNotBlank() && item.type != "unknown" && item.type != "none"
                val notificationType = NotificationType.values().find { it.type == item.type }
                // Shows an empty label when no `NotificationType` has a matching `type`.
                text = notificationType?.let { getNameForType(v.context, it) } ?: ""
            }
            v.findViewById<TextView>(R.id.dateTimeTextView).apply {
                val dateFormat = SimpleDateFormat("MMM dd, yyyy / HH:mm:ss", Locale.getDefault())
                item.timeZone?.let { dateFormat.timeZone = it }
                // `eventTime` is in seconds and `Date` takes milliseconds, so 1700 becomes
                // 1700000; the item's own time zone is used when set, otherwise the device
                // default.
                text = dateFormat.format(Date(item.eventTime * 1000))
            }
            isClickable = true
        }
    }
}
