/*
 * Drives the settings screen and checks what its rows show, what tapping them stores, and how they
 * follow server state changed between steps. A launch inside a test keeps the server state, so
 * stored values can be checked after it.
 */
package com.jalberix.wialon

import android.app.NotificationManager
import android.content.DialogInterface.*
import android.content.Intent.*
import android.view.View
import android.widget.*
import com.jalberix.wialon.data.remote.Server
import com.jalberix.wialon.data.remote.Server.Registration
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.presentation.root.NavigationItem.*
import com.jalberix.wialon.presentation.support.getDeviceNameForNotification
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class SettingsTest : ScreenTest() {
    private fun checked(id: Int) = find<Switch>(id).isChecked

    private fun shows(id: Int) = find<View>(id).isShown

    /**
     * Opens a choice dialog from the row, expects the first choice checked, picks one and expects
     * its text back on screen.
     */
    private fun pick(row: Int, choices: List<String>, choice: String) {
        click(row)
        assertEquals(choices, shownOf<RadioButton>().map { it.text })
        assertTrue(shownOf<RadioButton>()[0].isChecked)
        click(choice)
        assertTrue(choice in texts())
    }

    @Before
    fun openSettings() = click("Settings")

    @Test
    fun showsTheSettings() {
        assertEquals(listOf("demo", "Jalberix Maps", "Default", "As the system sets", "1.0"),
            listOf(R.id.userName, R.id.mapLayersHint, R.id.ringtoneNameHintTextView, R.id.activeScreenSettingTextView, R.id.version).map { text(it) })
        assertTrue(shows(R.id.unitHistory))
        // Lowering serverVersion from its starting value and reopening Settings hides the history
        // row.
        Server.account.serverVersion = 2203
        click("Settings")
        assertFalse(shows(R.id.unitHistory))
    }

    @Test
    fun eachRowFlipsItsSwitchAndStoresIt() {
        // The history row is paired with displayNotificationsSwitch, not with a switch of its own
        // name.
        val switches = listOf(R.id.groupUnits to R.id.groupUnitsSwitch, R.id.unitIcons to R.id.unitIconsSwitch,
            R.id.unitNames to R.id.unitNamesSwitch, R.id.unitHistory to R.id.displayNotificationsSwitch,
            R.id.googleTraffic to R.id.googleTrafficSwitch, R.id.zoomButtons to R.id.zoomButtonsSwitch,
            R.id.geofences to R.id.geofencesSwitch, R.id.geofencesAsAddresses to R.id.geofencesAsAddressesSwitch)
        // Each entry is the switch's state negated, read before its row is clicked, so it is the
        // value expected after the flip.
        val flipped = switches.map { (row, switch) -> !checked(switch).also { click(row) } }
        // The expected flips must come back from storage after this relaunch.
        launch()
        click("Settings")
        assertEquals(flipped, switches.map { checked(it.second) })
    }

    @Test
    fun mapLayerIsPickedOrFallsBack() {
        pick(R.id.mapLayers, listOf("Jalberix Maps", "Google Maps", "OpenStreetMap"), "OpenStreetMap")
        // The third choice is stored as 3.
        assertEquals(3, component.storage.settings.currentMapLayer)
        assertTrue(shows(R.id.googleTraffic))
        // Setting the stored layer straight to 13 or 11 and reopening must show the matching name;
        // after 11 the traffic row is hidden.
        for ((layer, name) in listOf(13 to "Google Maps", 11 to "Yandex Maps")) {
            component.storage.settings = Settings(currentMapLayer = layer)
            click("Settings")
            assertEquals(name, text(R.id.mapLayersHint))
        }
        assertFalse(shows(R.id.googleTraffic))
    }

    @Test
    fun ringtoneDialogSetsTheRingtone() {
        pick(R.id.ringtonesSection, listOf("Default", "Bell", "Chime"), "Chime")
        // Chime is index 2 of the choices and is stored as 2; Always in the next test works the
        // same way.
        assertEquals(2, component.storage.settings.ringtoneId)
    }

    @Test
    fun activeScreenDialogSetsTheMode() {
        pick(R.id.activeScreenSection, listOf("As the system sets", "While the map shows", "Always"), "Always")
        assertEquals(2, component.storage.settings.blockScreenMode)
    }

    @Test
    fun pushSwitchRegistersThisAppOrAsksAboutAnother() {
        val me = Registration("Fleet Tracker", activity.packageName, getDeviceNameForNotification())
        val other = me.copy(packageName = "com.jalberix.wialon_local_1504")
        // With no other registration, the switch registers this app at once. With another package
        // registered, a dialog asks: positive leaves only this app, and negative keeps both. Each
        // round then turns the switch off, which removes this app.
        for ((button, left) in listOf(null to listOf(me), BUTTON_POSITIVE to listOf(me), BUTTON_NEGATIVE to listOf(other, me))) {
            Server.registrations = mutableListOf(other).apply { if (button == null) clear() }
            click(R.id.notificationsBlock)
            button?.let { click(ShadowAlertDialog.getLatestAlertDialog().getButton(it)) }
            assertEquals(left, Server.registrations)
            assertTrue(checked(R.id.notificationsSwitch))
            click(R.id.notificationsBlock)
            assertFalse(checked(R.id.notificationsSwitch) || me in Server.registrations)
        }
        // With notifications off in the system, the block must be disabled and an info text shown
        // after relaunch.
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        launch()
        click("Settings")
        assertFalse(find<View>(R.id.notificationsBlock).isEnabled)
        assertTrue(shows(R.id.notificationsInfoTextView))
    }

    @Test
    fun infoMessagesShowTheUnreadCountUntilRead() {
        // One unread message starts as a count of 1. Reading it hides the count but keeps the row,
        // and with no messages the whole group hides.
        assertEquals("1", text(R.id.unreadMessagesCountTextView))
        click(R.id.infoMessages)
        assertTrue(Server.infoMessages[0].text in texts())
        back()
        assertFalse(shows(R.id.unreadMessagesCountTextView))
        assertTrue(shows(R.id.infoMessages))
        Server.infoMessages.clear()
        click("Settings")
        assertFalse(shows(R.id.infoMessagesGroup))
    }

    @Test
    fun expirationAlertShowsTheDaysLeft() {
        // 3 * 86400 + 60 = 259260 seconds ahead reads as 3 days, and 60 seconds reads as today; 30
        // days more hides the alert.
        for ((seconds, alert) in listOf(3 * 86400 + 60 to "Your account expires in 3 days", 60 to "Your account expires today")) {
            Server.account.expiration = Server.serverTime().time + seconds
            click("Settings")
            assertEquals(alert, text(R.id.expirationMessage))
        }
        Server.account.expiration += 30 * 86400
        click("Settings")
        assertFalse(shows(R.id.expirationAlertGroup))
    }

    @Test
    fun logoutEndsTheSession() {
        click(R.id.logoutButton)
        // The confirmation shows the user name before Log out ends the session and finishes the
        // activity.
        assertTrue("demo" in texts())
        click("Log out")
        assertFalse(Server.isLoggedIn)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun documentationAndFeedbackOpenTheirIntents() {
        for ((row, intent) in listOf(R.id.documentation to (ACTION_VIEW to "https://docs.example.com/fleet-tracker"),
                R.id.feedBack to (ACTION_SENDTO to "mailto:support@example.com"))) {
            click(row)
            assertEquals(intent, shadowOf(activity).nextStartedActivity.let { it.action to it.dataString })
        }
    }

    @Test
    fun navigationSortMovesAnItemUp() {
        click(R.id.navigationBar)
        // Picking Settings in the sort list moves it ahead of Video, both in storage and in the
        // tab labels after back.
        clickItem("Settings")
        assertEquals(listOf(SETTINGS, VIDEO), component.storage.navigationOrder)
        back()
        assertEquals(listOf("Settings", "Video"), texts().filter { it == "Video" || it == "Settings" })
    }
}
