/*
 * Runs the settings screen as a Conductor controller that sends each user change to the presenter
 * and shows what the presenter sends back. onSettingsLoaded fills the switches and caches the map
 * layer, ringtone index and active-screen mode in public fields. Those cached values seed the
 * picker controllers pushed on the router, which call back through layerChanged,
 * onRingtoneSelected and onActiveScreenSettingSelected to update the cache, the labels and the
 * presenter. Push state flows both ways: the notifications switch asks the presenter to register
 * or unregister, and togglePushesSwitch sets the switch without sending that request again.
 */
package com.jalberix.wialon.presentation.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.data.Features
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.login.account.AccountsListController
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.map.base.MapLayers
import com.jalberix.wialon.presentation.root.RootContract
import com.jalberix.wialon.presentation.settings.activescreensettings.ActiveScreenSettingsController
import com.jalberix.wialon.presentation.settings.logout.LogoutController
import com.jalberix.wialon.presentation.settings.maplayers.MapLayersController
import com.jalberix.wialon.presentation.settings.navigationmenu.NavigationMenuSortController
import com.jalberix.wialon.presentation.settings.ringtones.RingtoneListController
import com.jalberix.wialon.presentation.support.getDeviceNameForNotification
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.showYesNoDialog
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView
import kotlinx.android.synthetic.main.controller_settings.view.*

class SettingsController : BaseController<SettingsContract.ContractView, SettingsContract.Presenter>(),
        SettingsContract.ContractView,
        MapLayersController.MapLayersListener,
        RingtoneListController.RingtoneListListener,
        ActiveScreenSettingsController.ActiveScreenSettingsListener {
    // Cached layer, set by onSettingsLoaded after validation and by layerChanged; it seeds
    // MapLayersController and drives checkGoogleTrafficVisibility.
    var currentMapLayer = MapLayers.Layers.JALBERIX_MAPS.layer
    // Passed to LogoutController; it holds a placeholder label until onUserLoaded replaces it with
    // the loaded user's name.
    var userName = "Accounts"
    // Index into the sounds arrays, handed to RingtoneListController; showRingtonesDialog requires
    // it non-null.
    var currentRingtoneId: Int? = 0
    // Set only in onSettingsLoaded, from the sounds_values entry at the ringtone index; it stays
    // null if resources are unavailable then.
    var soundValue: String? = null
    // Index into block_screen_values, handed to ActiveScreenSettingsController;
    // showActiveScreenSettingsDialog requires it non-null.
    var currentBlockScreenMode: Int? = 0

    // Kept in a field so togglePushesSwitch can detach and reattach this same instance. Both
    // branches pass the app name, package name and device name, so register and unregister
    // identify this install the same way.
    private val onNotificationsSwitchCheckListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            presenter.checkPushes(resources!!.getString(R.string.app_name), activity!!.packageName, getDeviceNameForNotification())
        } else {
            presenter.unregisterPushes(resources!!.getString(R.string.app_name), activity!!.packageName, getDeviceNameForNotification())
        }
    }

    override fun isVisible(isVisible: Boolean) {
        super<SettingsContract.ContractView>.isVisible(isVisible)

    }

    override fun createPresenter() = component.settingsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Each row's listener clicks its switch first, so isChecked already holds the new state
        // when it is sent to the presenter; no change listener is set here on these switches, so
        // only row taps reach the presenter.
        return inflater.inflate(R.layout.controller_settings, container, false).apply {
            logoutButton.setOnClickListener { logout() }
            // This is the userName view from the layout, not the String field; it stays empty
            // until onUserLoaded fills it.
            userName.text = ""
            groupUnits.setOnClickListener {
                groupUnitsSwitch.performClick()
                presenter?.setClusteringEnable(groupUnitsSwitch.isChecked)
            }
            unitIcons.setOnClickListener {
                unitIconsSwitch.performClick()
                presenter?.setUseIcon(unitIconsSwitch.isChecked)
            }
            unitNames.setOnClickListener {
                unitNamesSwitch.performClick()
                presenter?.setUseName(unitNamesSwitch.isChecked)
            }
            unitHistory.setOnClickListener {
                // The row named unitHistory drives displayNotificationsSwitch; onSettingsLoaded
                // hides this row when isLocalVersionLowerThan2204 is true.
                displayNotificationsSwitch.performClick()
                presenter?.setDisplayNotifications(displayNotificationsSwitch.isChecked)
            }
            googleTraffic.setOnClickListener {
                googleTrafficSwitch.performClick()
                presenter?.setUseGoogleTraffic(googleTrafficSwitch.isChecked)
            }
            zoomButtons.setOnClickListener {
                zoomButtonsSwitch.performClick()
                presenter?.setShowZoomButtons(zoomButtonsSwitch.isChecked)
            }
            geofencesAsAddresses.setOnClickListener {
                geofencesAsAddressesSwitch.performClick()
                presenter?.setGeofenceInsteadAddressEnable(geofencesAsAddressesSwitch.isChecked)
            }
            geofences.setOnClickListener {
                geofencesSwitch.performClick()
                presenter?.setShowGeofence(geofencesSwitch.isChecked)
            }
            mapLayers.setOnClickListener { showMapLayerDialog() }
            ringtonesSection.setOnClickListener { showRingtonesDialog() }
            activeScreenSection.setOnClickListener { showActiveScreenSettingsDialog() }
            //documentation section available only for specific application packages
            context.packageName.apply {
                // For any other package the documentation row and its divider are hidden, and the
                // feedback row draws its own bottom divider instead.
                if (this != "com.jalberix.wialon_client"
                        && this != "com.jalberix.wialon_local_1504"
                        && this != "com.jalberix.wialon_client.huawei"
                        && this != "com.jalberix.wialon_local_1504.huawei") {
                    gone(documentation)
                    gone(feedbackDivider)
                    feedBack.showBottomDivider(true)
                }
            }
            documentation.setOnClickListener { presenter.openDocumentation() }

            // Set in code so togglePushesSwitch can swap it out; taps on the block row are
            // forwarded to the switch, which then fires this listener.
            notificationsSwitch.setOnCheckedChangeListener(onNotificationsSwitchCheckListener)
            notificationsBlock.setOnClickListener { notificationsSwitch.performClick() }

            feedBack.setOnClickListener { showFeedback() }
            navigationBar.setOnClickListener { showFullScreen(NavigationMenuSortController()) }
            infoMessages.setOnClickListener { presenter.onInfoMessagesClicked() }
        }
    }

    // Re-enables the switch, its row and the ringtone picker, and hides the info text;
    // disableNotifications is its exact inverse. Every access goes through view?, so a call with
    // no view does nothing.
    override fun enableNotifications() {
        view?.notificationsSwitch?.isEnabled = true
        view?.notificationsSwitch?.isClickable = true
        view?.notificationsBlock?.isEnabled = true
        view?.ringtonesSection?.isEnabled = true
        view?.ringtoneNameTextView?.isEnabled = true
        view?.ringtoneNameHintTextView?.isEnabled = true
        view?.notificationsInfoTextView?.apply { gone(this) }
    }

    override fun disableNotifications() {
        view?.notificationsSwitch?.isEnabled = false
        view?.notificationsSwitch?.isClickable = false
        view?.notificationsBlock?.isEnabled = false
        view?.ringtonesSection?.isEnabled = false
        view?.ringtoneNameTextView?.isEnabled = false
        view?.ringtoneNameHintTextView?.isEnabled = false
        view?.notificationsInfoTextView?.apply { visible(this) }
    }

    // Pushes the active-screen picker with a fade both ways, seeded with the cached mode; the
    // picker reports back through onActiveScreenSettingSelected.
    private fun showActiveScreenSettingsDialog() {
        router.pushController(
                RouterTransaction.with(ActiveScreenSettingsController(currentBlockScreenMode!!, this@SettingsController))
                        .pushChangeHandler(FadeChangeHandler(false))
                        .popChangeHandler(FadeChangeHandler(true)))
    }

    // Re-queries push state each time the view attaches, using the same three identifiers as the
    // switch listener.
    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.checkPushesForSwitchInit(resources!!.getString(R.string.app_name), activity!!.packageName, getDeviceNameForNotification())
    }

    // Yes/no dialog about removing other registrations: the first callback calls updatePushes and
    // the second registerPushes, both with the same identifiers.
    override fun requestAvoidDuplication() {
        showYesNoDialog(
            activity,
            activity?.getString(R.string.remove_remote_apps_body),
            null,
            { presenter.updatePushes(resources!!.getString(R.string.app_name), activity!!.packageName, getDeviceNameForNotification()) },
            { presenter.registerPushes(resources!!.getString(R.string.app_name), activity!!.packageName, getDeviceNameForNotification()) }
        )
    }

    private fun showFeedback() {
        presenter.showFeedback()
    }

    // Stores the name for the logout flow and shows it only if the view exists.
    override fun onUserLoaded(user: AppUser) {
        userName = user.name
        view?.userName?.text = userName
    }

    // Opens the logout screen with the current name, then asks the presenter to save settings
    // within the same click.
    private fun logout() {
        showFullScreen(LogoutController(userName,
                AccountsListController.Companion.StateList.SHOW_LOGOUT))
        presenter.saveSettings()
    }

    // Pushes the layer picker seeded with the cached layer; the choice returns through
    // layerChanged.
    override fun showMapLayerDialog() {
        router.pushController(RouterTransaction.with(MapLayersController(currentMapLayer, this@SettingsController))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
    }

    // Sets the switch without triggering onNotificationsSwitchCheckListener: the listener is
    // removed, the state set, then the listener restored, so this update never calls checkPushes
    // or unregisterPushes. jumpDrawablesToCurrentState skips the toggle animation.
    override fun togglePushesSwitch(isEnable: Boolean) {
        view?.notificationsSwitch?.apply {
            setOnCheckedChangeListener(null)
            isChecked = isEnable
            jumpDrawablesToCurrentState()
            setOnCheckedChangeListener(onNotificationsSwitchCheckListener)
        }
    }

    // Pushes the ringtone picker seeded with the cached index; the choice returns through
    // onRingtoneSelected.
    override fun showRingtonesDialog() {
        router.pushController(RouterTransaction.with(RingtoneListController(currentRingtoneId!!,
                this@SettingsController))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
    }

    // The layer is validated before anything else because checkGoogleTrafficVisibility and the
    // layer hint both read the cached field.
    override fun onSettingsLoaded(settings: Settings, isLocalVersionLowerThan2204:Boolean) {
        currentMapLayer = settings.currentMapLayer
        // && binds tighter than ||: fall back when the stored layer is outside both 1..4 and
        // 11..13, or when it is the Yandex layer while Features.isNeedShowYandexMap() is false.
        // The fallback is Google maps if the map type is Google, otherwise Jalberix maps.
        if (currentMapLayer !in 1..4 && currentMapLayer !in 11..13// supporting old yandex types or new one
                || currentMapLayer == MapLayers.Layers.YANDEX.layer && !Features.isNeedShowYandexMap()) {
            // Example: a stored layer of 7 is in neither range, so on a device whose map type is
            // MAP_GOOGLE it becomes GOOGLE_MAPS.layer.
            currentMapLayer =
                    if (BaseMapController.getMapType(activity!!) == BaseMapController.Companion.MapType.MAP_GOOGLE)
                        MapLayers.Layers.GOOGLE_MAPS.layer
                    else
                        MapLayers.Layers.JALBERIX_MAPS.layer
        }

        checkGoogleTrafficVisibility()
        currentRingtoneId = settings.ringtoneId
        // The ringtone index must lie within sounds_values, or the lookup throws.
        soundValue = resources?.getStringArray(R.array.sounds_values)?.get(currentRingtoneId!!)
        currentBlockScreenMode = settings.blockScreenMode

        // Each switch snaps to its loaded state via jumpDrawablesToCurrentState; setting isChecked
        // here sends nothing to the presenter because these switches have no change listener in
        // this class.
        view?.apply {
            googleTrafficSwitch?.apply {
                isChecked = settings.isUseGoogleTraffic
                jumpDrawablesToCurrentState()
            }
            zoomButtonsSwitch?.apply {
                isChecked = settings.isShowZoomButton
                jumpDrawablesToCurrentState()
            }
            geofencesSwitch?.apply {
                isChecked = settings.isShowGeofences
                jumpDrawablesToCurrentState()
            }
            groupUnitsSwitch?.apply {
                isChecked = settings.isClustering
                jumpDrawablesToCurrentState()
            }
            unitIconsSwitch?.apply {
                isChecked = settings.isUseIcon
                jumpDrawablesToCurrentState()
            }
            // When isLocalVersionLowerThan2204 is true, the history-notifications row, its divider
            // and its label are hidden and its switch is left unchanged.
            unitHistory.visibility = if (!isLocalVersionLowerThan2204) View.VISIBLE else View.GONE
            unitHistoryBlockDivider.visibility = if (!isLocalVersionLowerThan2204) View.VISIBLE else View.GONE
            unitHistoryTextView.visibility = if (!isLocalVersionLowerThan2204) View.VISIBLE else View.GONE
            if(!isLocalVersionLowerThan2204) {
                displayNotificationsSwitch?.apply {
                    isChecked = settings.isShowNotificationEventsInHistory
                    jumpDrawablesToCurrentState()
                }
            }
            unitNamesSwitch?.apply {
                isChecked = settings.isUseUnitName
                jumpDrawablesToCurrentState()
            }
            // Shows the validated layer's name, not the raw stored value.
            if (mapLayersHint != null) {
                mapLayersHint.text = MapLayers.getLayerName(currentMapLayer, activity!!)
            }
            geofencesAsAddressesSwitch?.apply {
                isChecked = settings.isUseGeofencesInsteadAddress
                jumpDrawablesToCurrentState()
            }
            // Any failure to read package info shows "unknown version".
            try {
                val pInfo = activity?.packageManager?.getPackageInfo(activity!!.packageName, 0)
                pInfo?.versionName ?: "unknown version"
            } catch (e: Exception) {
                "unknown version"
            }.let {
                version?.text = it
            }
            // settings.ringtoneId and settings.blockScreenMode are used directly as indexes, so
            // each must fall within sounds_names and block_screen_values.
            ringtoneNameHintTextView?.text = resources!!.getStringArray(R.array.sounds_names)[settings.ringtoneId]
            activeScreenSettingTextView?.text = resources!!.getStringArray(R.array.block_screen_values)[settings.blockScreenMode]
        }
    }

    // The group and the unread badge are shown together; showUnreadMessagesCount can show the
    // badge on its own.
    override fun showInfoMessagesButton() {
        view?.apply {
            infoMessagesGroup?.apply { visible(this) }
            unreadMessagesCountTextView?.apply { visible(this) }
        }
    }

    // Hides the group and the badge together.
    override fun hideInfoMessagesButton() {
        view?.apply {
            infoMessagesGroup?.apply { gone(this) }
            unreadMessagesCountTextView?.apply { gone(this) }
        }
    }

    // Makes the badge visible each time a count arrives, zero included.
    override fun showUnreadMessagesCount(unreadMessCount: Int) {
        view?.apply {
            unreadMessagesCountTextView?.apply {
                visible(this)
                text = unreadMessCount.toString()
            }
        }
    }

    override fun hideUnreadMessagesCount() {
        view?.apply {
            unreadMessagesCountTextView?.apply { gone(this) }
        }
    }

    // A daysLeft of 0 shows the plain expiry text; any other value fills
    // settings_account_expires_in_n_days with the plural form, e.g. 3 picks the plural for 3 and
    // formats it with 3.
    override fun showExpirationAlert(daysLeft: Int) {
        view?.expirationMessage?.apply {
            text = when (daysLeft) {
                0 -> resources?.getString(R.string.settings_account_expires)
                else -> resources?.getString(R.string.settings_account_expires_in_n_days, resources?.getQuantityString(R.plurals.daysLeft, daysLeft, daysLeft))
            }
        }
        view?.expirationAlertGroup?.apply { visible(this) }
    }

    override fun hideExpirationAlert() {
        view?.expirationAlertGroup?.apply { gone(this) }
    }

    // Forwards only when the parent implements RootContract.ContractView; otherwise nothing
    // happens.
    override fun hideSettingsBadge() {
        (parentController as? RootContract.ContractView)?.hideSettingsBadge()
    }

    // && binds tighter than ||: the traffic row and divider show when the layer is 13, or when it
    // is in 1..4 and the device map type is MAP_GOOGLE; e.g. layer 2 with any other map type hides
    // them.
    private fun checkGoogleTrafficVisibility() {
        view?.apply {
            if (currentMapLayer == 13
                    || currentMapLayer in 1..4 && BaseMapController.getMapType(activity!!) == BaseMapController.Companion.MapType.MAP_GOOGLE) {
                //show gt
                googleTraffic?.apply { visible(this) }
                googleTrafficDivider?.apply { visible(this) }

            } else {
                //hide gt
                googleTraffic?.apply { gone(this) }
                googleTrafficDivider?.apply { gone(this) }
            }
        }
    }

    // Reloads settings only while active and attached to an activity.
    override fun update(isActive: Boolean) {
        if (activity != null && isActive) presenter.loadSettings()
    }

    // Restores the default hint text by finding the logout card first and then the text view
    // inside it.
    override fun showDefaultLogoutBadgeText() {
        view
            ?.findViewById<CardView>(R.id.logoutButton)
            ?.findViewById<TextView>(R.id.tapToChangeAccountTextView)?.text = resources?.getText(R.string.tap_to_change_account)
    }

    // Choosing the layer already cached does nothing; otherwise the cache, traffic row and hint
    // are updated before the presenter stores the new layer.
    override fun layerChanged(currentMapLayer: Int) {

        if (this.currentMapLayer != currentMapLayer) {
            this.currentMapLayer = currentMapLayer
            checkGoogleTrafficVisibility()
            view?.apply {
                if (mapLayersHint != null) {
                    mapLayersHint.text = MapLayers.getLayerName(currentMapLayer, activity!!)
                }
            }

            presenter?.setCurrentMapLayer(currentMapLayer)
        }
    }

    // Updates the cache, label and presenter; soundValue is not recomputed here.
    override fun onRingtoneSelected(ringtoneId: Int) {
        currentRingtoneId = ringtoneId
        view?.ringtoneNameHintTextView?.text = resources!!.getStringArray(R.array.sounds_names)[ringtoneId]
        presenter.setRingtoneId(ringtoneId)
    }

    // settingId indexes block_screen_values and becomes the seed for the next picker opening.
    override fun onActiveScreenSettingSelected(settingId: Int) {
        currentBlockScreenMode = settingId
        view?.activeScreenSettingTextView?.text = resources!!.getStringArray(R.array.block_screen_values)[settingId]
        presenter.setBlockScreenSetting(settingId)
    }


}
