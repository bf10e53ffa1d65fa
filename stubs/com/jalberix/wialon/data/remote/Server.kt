// Stand-in for the tracking server, which can't be had here: it answers from its state in memory.
package com.jalberix.wialon.data.remote

import com.jalberix.wialon.data.utils.ServerTime
import com.jalberix.wialon.domain.entities.video.*
import com.jalberix.wialon.presentation.model.UnitModel
import java.util.SimpleTimeZone

/**
 * Keeps server state in memory; init runs reset so account is set before first use, seeding a demo
 * account, two units, and cameras and video files for unit 1, which the other methods read or
 * change.
 */
object Server {
    class Account(var userName: String, var expiration: Long, var serverVersion: Int, var timeZone: SimpleTimeZone)

    class InfoMessage(val text: String, var isRead: Boolean = false)

    data class Registration(val appName: String, val packageName: String, val deviceName: String)

    lateinit var account: Account
    var isLoggedIn = true
    var units = mutableListOf<UnitModel>()
    var cameras = mutableMapOf<Long, List<StreamCamera>>()
    var files = mutableMapOf<Long, List<VideoFile>>()
    var infoMessages = mutableListOf<InfoMessage>()
    var registrations = mutableListOf<Registration>()

    init {
        reset()
    }

    fun reset() {
        val now = System.currentTimeMillis() / 1000
        account = Account("demo", now + 5 * DAY, 2204, SimpleTimeZone(3 * 3600 * 1000, "GMT+03:00"))
        isLoggedIn = true
        units = mutableListOf(UnitModel(1, "Truck 12"), UnitModel(2, "Van 7"))
        cameras = mutableMapOf(1L to listOf(StreamCamera(1, "Road", true, null), StreamCamera(2, "", true, null), StreamCamera(3, "Cargo", true, null, false)))
        fun file(channel: Int, time: Long, type: String) =
            VideoFile(channel, "https://video.example.com/1/$channel/$time.mp4", listOf(VideoTag(time, 30, type)))
        files = mutableMapOf(1L to listOf(file(2, now - 3600, "panic"), file(1, now - 3600, "panic"), file(1, now - DAY, "speeding")))
        infoMessages = mutableListOf(InfoMessage("Scheduled maintenance on Sunday, 02:00-03:00"))
        registrations = mutableListOf()
    }

    fun serverTime() = ServerTime(System.currentTimeMillis() / 1000, account.timeZone)

    fun videoFiles(unitId: Long, from: Long, to: Long) =
        files[unitId].orEmpty().filter { it.tags.first().eventTime?.let { time -> time in from..to } == true }

    fun markInfoMessagesRead() = infoMessages.forEach { it.isRead = true }

    fun isRegistered(registration: Registration) = registration in registrations

    fun register(registration: Registration) {
        if (!isRegistered(registration)) registrations.add(registration)
    }

    fun remove(registration: Registration) = registrations.remove(registration)

    fun logout() {
        isLoggedIn = false
    }

    private const val DAY = 86400L
}
