package com.jalberix.wialon.presentation.main.units.history

import com.jalberix.wialon.data.utils.ServerTime

/** [offsetFromNow]: 0 today, 1 the last week, 2 the last month, below 0 that many days back. */
data class Calendar(val offsetFromNow: Int, val date: ServerTime)
