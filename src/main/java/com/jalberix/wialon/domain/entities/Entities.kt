/*
 * Plain domain types: a user name holder, notification types each carrying a lowercase type
 * string, and Settings, whose defaults apply when nothing is stored. Settings has only Int and
 * Boolean fields, which matches how LocalStorage writes it.
 */
package com.jalberix.wialon.domain.entities

data class AppUser(val name: String)

enum class NotificationType(val type: String) {
    PANIC("panic"),
    SPEEDING("speeding"),
    HARSH_BRAKING("harsh_braking")
}

data class Settings(
    var currentMapLayer: Int = 1,
    var ringtoneId: Int = 0,
    var blockScreenMode: Int = 0,
    var isUseGoogleTraffic: Boolean = false,
    var isShowZoomButton: Boolean = true,
    var isShowGeofences: Boolean = false,
    var isClustering: Boolean = false,
    var isUseIcon: Boolean = true,
    var isShowNotificationEventsInHistory: Boolean = true,
    var isUseUnitName: Boolean = true,
    var isUseGeofencesInsteadAddress: Boolean = false
)
