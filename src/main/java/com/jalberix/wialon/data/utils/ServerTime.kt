package com.jalberix.wialon.data.utils

import java.util.SimpleTimeZone

/** [time] is in seconds. */
data class ServerTime(val time: Long, val timeZone: SimpleTimeZone)
