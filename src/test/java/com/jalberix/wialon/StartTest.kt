/*
 * Checks the first screen's tabs, badge and units. It then checks that Settings hides the units
 * and shows no badge, and that after messages are read and the expiry is moved later, a relaunch
 * leaves the badge hidden.
 */
package com.jalberix.wialon

import com.jalberix.wialon.data.remote.Server
import org.junit.Assert.*
import org.junit.Test

class StartTest : ScreenTest() {
    @Test
    fun startsOnTheRootScreenAndShowsEachArea() {
        println("First screen shows: " + texts().filter { it.isNotBlank() })
        assertTrue(texts().containsAll(listOf("Video", "Settings", "!", "Truck 12", "Van 7")))
        click("Settings")
        assertTrue(find<android.view.View>(R.id.groupUnits).isShown)
        assertFalse("Truck 12" in texts() || root().settingsBadge.isShown)
        click("Video")
        assertTrue("Truck 12" in texts())
        Server.markInfoMessagesRead()
        Server.account.expiration += 30 * 86400
        launch()
        assertFalse(root().settingsBadge.isShown)
    }
}
