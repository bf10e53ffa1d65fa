/*
 * Choice dialog for blockScreenMode. It lists block_screen_values entries by index and passes the
 * chosen index to the target controller. The target must implement ActiveScreenSettingsListener,
 * or the cast in onChosen throws ClassCastException.
 */
package com.jalberix.wialon.presentation.settings.activescreensettings

import android.os.Bundle
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.settings.ChoiceDialogController

class ActiveScreenSettingsController : ChoiceDialogController {
    constructor(args: Bundle) : super(args)
    constructor(blockScreenMode: Int, listener: Controller) : super(blockScreenMode, listener, R.array.block_screen_values)

    override fun onChosen(value: Int) = (targetController as ActiveScreenSettingsListener).onActiveScreenSettingSelected(value)

    interface ActiveScreenSettingsListener {
        fun onActiveScreenSettingSelected(settingId: Int)
    }
}
