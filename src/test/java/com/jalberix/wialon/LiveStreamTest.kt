/*
 * Checks the live tab of Truck 12: which tiles show, and how the settings dialog changes and keeps
 * them.
 */
package com.jalberix.wialon

import android.app.Instrumentation
import android.os.Bundle
import android.widget.CheckBox
import com.jalberix.wialon.presentation.MainActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

class LiveStreamTest : ScreenTest() {
    private val all = listOf("Map", "Road", "Cam 2")

    /**
     * Cargo is included so that a tile shown for the hidden camera would break the comparison.
     */
    private fun placeholders() = texts().filter { it in all || it == "Cargo" }

    @Before
    fun openLive() {
        clickItem("Truck 12")
        click("Live")
    }

    @Test
    fun showsTheVisibleMapAndEnabledCameras() = assertEquals(all, placeholders())

    @Test
    fun dialogChangesAndStoresWhatShows() {
        // Cancel and a tap on the dialog window (null) must leave every tile. Only OK, run last,
        // keeps just Cam 2, so each round starts with every box checked.
        for (close in listOf("Cancel", null, "OK")) {
            click("Settings")
            assertEquals(all.map { it to true }, shownOf<CheckBox>().map { it.text to it.isChecked })
            shownOf<CheckBox>().take(2).forEach { it.isChecked = false }
            click(close?.let { find(it) } ?: find(R.id.dialog_window))
            assertEquals(if (close == "OK") listOf("Cam 2") else all, placeholders())
        }
        click("Files")
        click("Live")
        assertEquals(listOf("Cam 2"), placeholders())
        click("Settings")
        // The activity is rebuilt from state saved with the dialog open, and unchecking Cam 2
        // there must still update the tiles.
        val state = Bundle().also { Instrumentation().callActivityOnSaveInstanceState(activity, it) }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup(state).get()
        click(shownOf<CheckBox>()[2])
        click("OK")
        assertTrue(placeholders().isEmpty())
    }
}
