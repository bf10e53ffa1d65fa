/*
 * Checks a unit's video files screen against a fixed set of files: calendar labels, which rows
 * each range lists, the type filter, the preview and delete mode.
 */
package com.jalberix.wialon

import android.content.Intent
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.data.remote.Server
import com.jalberix.wialon.domain.entities.video.*
import com.jalberix.wialon.presentation.video.unitvideo.files.VideoItemsAdapter
import java.text.SimpleDateFormat
import java.util.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class VideoTest : ScreenTest() {
    private val zone = Server.account.timeZone
    private val today = java.util.Calendar.getInstance(zone).apply { set(11, 0); set(12, 0); set(13, 0) }.timeInMillis / 1000
    /**
     * Three event times, 20, 3 and 1 times 86400 seconds before today, each shifted by 43200; rows
     * are listed in this order, oldest first.
     */
    private val days = listOf(20, 3, 1).map { today - it * 86400 + 43200 }

    private fun rows() = shownOf<TextView>().filter { it.id == R.id.dateTimeTextView }.map { it.text.toString() }

    private fun date(seconds: Long, pattern: String = "MMM dd, yyyy / HH:mm:ss") =
        SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = zone }.format(Date(seconds * 1000))

    private fun file(channel: Int, time: Long, type: String, duration: Long? = 30) =
        VideoFile(channel, "https://v/$channel", listOf(VideoTag(time, duration, type)))

    @Before
    fun openFiles() {
        // The file 40 days back is never listed. The two channels at days[1] share one row, as do
        // the two files at days[2].
        Server.files[1] = listOf(file(1, today - 40 * 86400, "panic"), file(1, days[0], "unknown"), file(2, days[1], "panic"),
            file(1, days[1], "panic"), file(1, days[2], "speeding"), file(1, days[2], "", null))
        clickItem("Truck 12")
    }

    @Test
    fun listsTheLastMonthByEventWithItsTag() {
        val calendar = shownOf<Spinner>()[0].adapter
        // Positions 0, 1, 8 and 32 are Today, the date of days[2], Week and Month.
        assertEquals(listOf("Today", date(days[2], "MMM dd, yyyy"), "Week", "Month"), listOf(0, 1, 8, 32).map { calendar.getItem(it) })
        assertEquals(days.map { date(it) }, rows())
        // Only panic and speeding get a tag text; the unknown and blank types show none.
        assertEquals(listOf("Panic button", "Speeding"), shownOf<TextView>().filter { it.id == R.id.tagTextView }.map { it.text })
    }

    @Test
    fun calendarEntryListsItsRange() {
        // 0 comes last because the picker's listener ignores a pick equal to the last one, and the
        // picker starts at 0.
        for ((entry, shown) in listOf(1 to days.takeLast(1), 8 to days.takeLast(2), 0 to listOf())) {
            shownOf<Spinner>()[0].setSelection(entry)
            idle()
            assertEquals(shown.map { date(it) }, rows())
        }
    }

    @Test
    fun typeFilterShowsMatchingRows() {
        for ((text, shown) in listOf("PAN" to listOf(days[1]), "" to days)) {
            shownOf<EditText>()[0].setText(text)
            // The filter result may arrive later, so this polls up to 100 times, 20 ms apart,
            // before asserting.
            repeat(100) { if (rows() != shown.map { date(it) }) Thread.sleep(20).also { idle() } }
            assertEquals(shown.map { date(it) }, rows())
        }
    }

    @Test
    fun rowOpensThePreviewOfItsChannels() {
        click(find(date(days[1])).parent as View)
        assertTrue("Truck 12\n${date(days[1])}" in texts())
        assertEquals(listOf("Cam 1", "Cam 2"), texts().filter { it.startsWith("Cam") })
        clickItem("Cam 2")
        assertEquals(Intent.ACTION_VIEW to "https://v/2", shadowOf(activity).nextStartedActivity.let { it.action to it.dataString })
    }

    @Test
    fun deleteModeTogglesTheRowSelection() {
        val list = shownOf<RecyclerView>()[0]
        // Delete mode is switched on directly, and the rows are rebound before the first row is
        // clicked.
        val adapter = (list.adapter as VideoItemsAdapter).apply { isDeleteMode = true }
        adapter.notifyDataSetChanged()
        idle()
        click(list.getChildAt(0))
        assertTrue(adapter.shownItems[0].isSelected && list.getChildAt(0).findViewById<CheckBox>(R.id.checkBox).run { isChecked && visibility == 0 })
    }
}
