/*
 * Backs the settings screen. On attach it reads Settings from LocalStorage and pushes account,
 * expiration, info-message and badge state into the view. Each setter edits the held Settings and
 * writes the whole object back at once. The push methods build a Registration and add it to or
 * remove it from Server. They then set the view's switch from Server.isRegistered. Navigation goes
 * through AppNavigator. Every view call passes through ifViewAttached.
 */
package com.jalberix.wialon.presentation.settings

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.jalberix.wialon.data.LocalStorage
import com.jalberix.wialon.data.remote.Server
import com.jalberix.wialon.data.remote.Server.Registration
import com.jalberix.wialon.domain.entities.*
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.presentation.*
import com.jalberix.wialon.presentation.settings.infomessages.InfoMessagesController

class SettingsPresenter(
    subscriber: EventSubscriber,
    private val navigator: AppNavigator,
    private val storage: LocalStorage,
    private val context: Context
) : BaseMvpPresenter<SettingsContract.ContractView>(subscriber), SettingsContract.Presenter {
    /**
     * Assigned only inside loadSettings while a view is attached. A setter called before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var settings: Settings

    override fun attachView(view: SettingsContract.ContractView) {
        super.attachView(view)
        // Reloads on every attach, so values written through LocalStorage elsewhere appear the
        // next time the view attaches.
        loadSettings()
    }

    override fun loadSettings() = ifViewAttached { view ->
        settings = storage.settings
        view.onUserLoaded(AppUser(Server.account.userName))
        view.onSettingsLoaded(settings, Server.account.serverVersion < 2204)
        val daysLeft = expirationDaysLeft()
        // A null result means no alert; see expirationDaysLeft for the range.
        if (daysLeft != null) view.showExpirationAlert(daysLeft) else view.hideExpirationAlert()
        if (Server.infoMessages.isEmpty()) view.hideInfoMessagesButton() else view.showInfoMessagesButton()
        val unread = Server.infoMessages.count { !it.isRead }
        // For example, three messages with one read shows a count of 2; zero hides the counter.
        if (unread > 0) view.showUnreadMessagesCount(unread) else view.hideUnreadMessagesCount()
        view.showDefaultLogoutBadgeText()
        view.hideSettingsBadge()
    }

    override fun saveSettings() {
        storage.settings = settings
    }

    /**
     * Each setter therefore rewrites every Settings field in storage, not just the one it changed.
     */
    private fun save(change: Settings.() -> Unit) {
        settings.change()
        saveSettings()
    }

    override fun setClusteringEnable(enable: Boolean) = save { isClustering = enable }
    override fun setUseIcon(enable: Boolean) = save { isUseIcon = enable }
    override fun setUseName(enable: Boolean) = save { isUseUnitName = enable }
    override fun setDisplayNotifications(enable: Boolean) = save { isShowNotificationEventsInHistory = enable }
    override fun setUseGoogleTraffic(enable: Boolean) = save { isUseGoogleTraffic = enable }
    override fun setShowZoomButtons(enable: Boolean) = save { isShowZoomButton = enable }
    override fun setGeofenceInsteadAddressEnable(enable: Boolean) = save { isUseGeofencesInsteadAddress = enable }
    override fun setShowGeofence(enable: Boolean) = save { isShowGeofences = enable }
    override fun setCurrentMapLayer(layer: Int) = save { currentMapLayer = layer }
    override fun setRingtoneId(ringtoneId: Int) = save { this.ringtoneId = ringtoneId }
    override fun setBlockScreenSetting(settingId: Int) = save { blockScreenMode = settingId }

    override fun checkPushesForSwitchInit(appName: String, packageName: String, deviceName: String) {
        // Only reads the current registration state; nothing is registered here.
        togglePushes(Registration(appName, packageName, deviceName))
        ifViewAttached {
            // The notification state shown comes from the system setting, not from the server
            // registration.
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) it.enableNotifications()
            else it.disableNotifications()
        }
    }

    override fun checkPushes(appName: String, packageName: String, deviceName: String) {
        // Registers only when no other package holds a registration for this app and device name;
        // otherwise the view is asked to resolve the duplicate.
        if (otherPackages(appName, packageName, deviceName).isEmpty()) registerPushes(appName, packageName, deviceName)
        else ifViewAttached { it.requestAvoidDuplication() }
    }

    override fun updatePushes(appName: String, packageName: String, deviceName: String) {
        // Removes every registration that otherPackages matches, then registers this package.
        otherPackages(appName, packageName, deviceName).forEach { Server.remove(it) }
        registerPushes(appName, packageName, deviceName)
    }

    override fun registerPushes(appName: String, packageName: String, deviceName: String) =
        togglePushes(Registration(appName, packageName, deviceName).also { Server.register(it) })

    override fun unregisterPushes(appName: String, packageName: String, deviceName: String) =
        togglePushes(Registration(appName, packageName, deviceName).also { Server.remove(it) })

    private fun otherPackages(appName: String, packageName: String, deviceName: String) =
        Server.registrations.filter { it.appName == appName && it.deviceName == deviceName && it.packageName != packageName }

    private fun togglePushes(registration: Registration) =
        ifViewAttached { it.togglePushesSwitch(Server.isRegistered(registration)) }

    override fun openDocumentation() = navigator.openDocumentation()

    override fun showFeedback() = navigator.showFeedback()

    override fun onInfoMessagesClicked() = navigator.showFullScreen(InfoMessagesController())

    companion object {
        // Floor-divides expiration minus server time by 86400, the number of seconds in a day.
        // 200000 gives 2. 700000 gives 8, which becomes null, as does any negative result, since
        // only 0 to 6 pass. It sits in the companion so RootController can call it without a
        // presenter.
        fun expirationDaysLeft() =
            Math.floorDiv(Server.account.expiration - Server.serverTime().time, 86400L).toInt().takeIf { it in 0..6 }
    }
}
