/*
 * Defines the MVP contract for a settings screen. The presenter exposes load and save, setters for
 * individual map, notification and lock-screen options, and push-registration calls. The view
 * declares callbacks for loaded user and settings data, dialog requests, notification switch
 * state, and unread-message and expiration badges.
 */
package com.jalberix.wialon.presentation.settings

import com.jalberix.wialon.domain.entities.*
import com.jalberix.wialon.presentation.MvpPresenter
import com.jalberix.wialon.presentation.root.RootContract

interface SettingsContract {
    interface ContractView : RootContract.ContractView {
        /**
         * Only this member has an empty default body, so implementers may skip it; every other
         * view member must be implemented.
         */
        fun isVisible(isVisible: Boolean) {}
        fun update(isActive: Boolean)
        fun onUserLoaded(user: AppUser)
        fun onSettingsLoaded(settings: Settings, isLocalVersionLowerThan2204: Boolean)
        fun showMapLayerDialog()
        fun showRingtonesDialog()
        fun togglePushesSwitch(isEnable: Boolean)
        fun requestAvoidDuplication()
        fun enableNotifications()
        fun disableNotifications()
        fun showInfoMessagesButton()
        fun hideInfoMessagesButton()
        fun showUnreadMessagesCount(unreadMessCount: Int)
        fun hideUnreadMessagesCount()
        fun showExpirationAlert(daysLeft: Int)
        fun hideExpirationAlert()
        fun showDefaultLogoutBadgeText()
    }

    /**
     * Binding MvpPresenter to this contract's ContractView ties implementations to views of this
     * screen.
     */
    interface Presenter : MvpPresenter<ContractView> {
        fun loadSettings()
        fun saveSettings()
        fun setClusteringEnable(enable: Boolean)
        fun setUseIcon(enable: Boolean)
        fun setUseName(enable: Boolean)
        fun setDisplayNotifications(enable: Boolean)
        fun setUseGoogleTraffic(enable: Boolean)
        fun setShowZoomButtons(enable: Boolean)
        fun setGeofenceInsteadAddressEnable(enable: Boolean)
        fun setShowGeofence(enable: Boolean)
        fun setCurrentMapLayer(layer: Int)
        fun setRingtoneId(ringtoneId: Int)
        fun setBlockScreenSetting(settingId: Int)
        /**
         * These five push methods all take the same three strings in the same order.
         */
        fun checkPushesForSwitchInit(appName: String, packageName: String, deviceName: String)
        fun checkPushes(appName: String, packageName: String, deviceName: String)
        fun updatePushes(appName: String, packageName: String, deviceName: String)
        fun registerPushes(appName: String, packageName: String, deviceName: String)
        fun unregisterPushes(appName: String, packageName: String, deviceName: String)
        fun openDocumentation()
        fun showFeedback()
        fun onInfoMessagesClicked()
    }
}
