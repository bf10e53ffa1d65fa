/*
 * Choice dialog over sounds_names that passes the chosen index to a target implementing
 * RingtoneListListener; any other target makes the cast throw.
 */
package com.jalberix.wialon.presentation.settings.ringtones

import android.os.Bundle
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.settings.ChoiceDialogController

class RingtoneListController : ChoiceDialogController {
    constructor(args: Bundle) : super(args)
    constructor(ringtoneId: Int, listener: Controller) : super(ringtoneId, listener, R.array.sounds_names)

    override fun onChosen(value: Int) = (targetController as RingtoneListListener).onRingtoneSelected(value)

    interface RingtoneListListener {
        fun onRingtoneSelected(ringtoneId: Int)
    }
}
