/*
 * Looks the name up by enum ordinal, so notification_types must list PANIC, SPEEDING and
 * HARSH_BRAKING in that order at indexes 0 to 2.
 */
package com.jalberix.wialon.presentation.notifications

import android.content.Context
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType

fun getNameForType(context: Context, type: NotificationType): String =
    context.resources.getStringArray(R.array.notification_types)[type.ordinal]
