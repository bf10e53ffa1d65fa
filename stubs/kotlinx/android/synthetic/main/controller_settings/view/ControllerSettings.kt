// Stand-in for Kotlin Android Extensions' synthetic views of controller_settings (no served plug-in makes them).
package kotlinx.android.synthetic.main.controller_settings.view

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView

/**
 * Typed View extension properties for the controller_settings layout. Each getter calls
 * findViewById on its receiver, with the R id of the same name, every time it is read, and returns
 * the result as the declared type.
 */
private fun <T : View> View.v(id: Int): T = findViewById(id)

val View.logoutButton: CardView get() = v(R.id.logoutButton)
val View.feedBack: TitleSubtitleView get() = v(R.id.feedBack)
val View.userName: TextView get() = v(R.id.userName)
val View.ringtoneNameTextView: TextView get() = v(R.id.ringtoneNameTextView)
val View.ringtoneNameHintTextView: TextView get() = v(R.id.ringtoneNameHintTextView)
val View.notificationsInfoTextView: TextView get() = v(R.id.notificationsInfoTextView)
val View.expirationMessage: TextView get() = v(R.id.expirationMessage)
val View.unreadMessagesCountTextView: TextView get() = v(R.id.unreadMessagesCountTextView)
val View.unitHistoryTextView: TextView get() = v(R.id.unitHistoryTextView)
val View.mapLayersHint: TextView get() = v(R.id.mapLayersHint)
val View.version: TextView get() = v(R.id.version)
val View.activeScreenSettingTextView: TextView get() = v(R.id.activeScreenSettingTextView)
val View.groupUnitsSwitch: Switch get() = v(R.id.groupUnitsSwitch)
val View.unitIconsSwitch: Switch get() = v(R.id.unitIconsSwitch)
val View.unitNamesSwitch: Switch get() = v(R.id.unitNamesSwitch)
val View.displayNotificationsSwitch: Switch get() = v(R.id.displayNotificationsSwitch)
val View.googleTrafficSwitch: Switch get() = v(R.id.googleTrafficSwitch)
val View.zoomButtonsSwitch: Switch get() = v(R.id.zoomButtonsSwitch)
val View.geofencesAsAddressesSwitch: Switch get() = v(R.id.geofencesAsAddressesSwitch)
val View.geofencesSwitch: Switch get() = v(R.id.geofencesSwitch)
val View.notificationsSwitch: Switch get() = v(R.id.notificationsSwitch)
val View.groupUnits: View get() = v(R.id.groupUnits)
val View.unitIcons: View get() = v(R.id.unitIcons)
val View.unitNames: View get() = v(R.id.unitNames)
val View.unitHistory: View get() = v(R.id.unitHistory)
val View.googleTraffic: View get() = v(R.id.googleTraffic)
val View.zoomButtons: View get() = v(R.id.zoomButtons)
val View.geofencesAsAddresses: View get() = v(R.id.geofencesAsAddresses)
val View.geofences: View get() = v(R.id.geofences)
val View.mapLayers: View get() = v(R.id.mapLayers)
val View.ringtonesSection: View get() = v(R.id.ringtonesSection)
val View.activeScreenSection: View get() = v(R.id.activeScreenSection)
val View.documentation: View get() = v(R.id.documentation)
val View.feedbackDivider: View get() = v(R.id.feedbackDivider)
val View.notificationsBlock: View get() = v(R.id.notificationsBlock)
val View.navigationBar: View get() = v(R.id.navigationBar)
val View.infoMessages: View get() = v(R.id.infoMessages)
val View.googleTrafficDivider: View get() = v(R.id.googleTrafficDivider)
val View.unitHistoryBlockDivider: View get() = v(R.id.unitHistoryBlockDivider)
val View.expirationAlertGroup: View get() = v(R.id.expirationAlertGroup)
val View.infoMessagesGroup: View get() = v(R.id.infoMessagesGroup)
