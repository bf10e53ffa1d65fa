/*
 * Stores app data in the private "settings" SharedPreferences file. Settings is copied field by
 * field through reflection. The navigation order is kept as a comma-joined list of enum names.
 * Stream visibility is kept per unit and camera, under keys such as "map_5" and "camera_5_2" for
 * unit 5 and camera 2. Every write uses apply(), so the commit to disk is asynchronous.
 */
package com.jalberix.wialon.data

import android.content.Context
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.entities.video.*
import com.jalberix.wialon.presentation.root.NavigationItem

class LocalStorage(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * Each field name becomes a preference key, so renaming a Settings property loses its stored
     * value. The getter starts from Settings() defaults and overwrites only the keys that are
     * present.
     */
    private val settingsFields = Settings::class.java.declaredFields.onEach { it.isAccessible = true }

    var settings: Settings
        get() = prefs.all.let { all -> Settings().also { settings -> settingsFields.forEach { f -> all[f.name]?.let { f.set(settings, it) } } } }
        set(value) = prefs.edit().apply {
            settingsFields.forEach { f -> f.get(value).let { if (it is Int) putInt(f.name, it) else putBoolean(f.name, it as Boolean) } }
        }.apply()

    var navigationOrder: List<NavigationItem>
        get() = prefs.getString("navigationOrder", null)?.split(",")?.map { NavigationItem.valueOf(it) }
            ?: NavigationItem.values().toList()
        set(value) = prefs.edit().putString("navigationOrder", value.joinToString(",")).apply()

    fun streamSettings(unitId: Long, cameras: List<StreamCamera>) = UnitStreamsSettings(
        prefs.getBoolean("map_$unitId", true),
        cameras.map { it.copy(isVisible = prefs.getBoolean("camera_${unitId}_${it.id}", it.isVisible)) }.toMutableList()
    )

    fun saveStreamSettings(unitId: Long, settings: UnitStreamsSettings) = prefs.edit().apply {
        putBoolean("map_$unitId", settings.isMainMapVisible)
        settings.camerasList.forEach { putBoolean("camera_${unitId}_${it.id}", it.isVisible) }
    }.apply()
}
