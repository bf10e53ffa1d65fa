/*
 * Shows the account's user name above a log-out button. Pressing the button calls Server.logout
 * and then finishes the hosting activity. The secondary constructor packs userName and the
 * StateList value into args so the Bundle constructor can rebuild the controller. Only userName is
 * read back.
 */
package com.jalberix.wialon.presentation.settings.logout

import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.core.os.bundleOf
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.data.remote.Server
import com.jalberix.wialon.presentation.login.account.AccountsListController
import com.jalberix.wialon.presentation.support.column

class LogoutController(args: Bundle) : Controller(args) {
    constructor(userName: String, state: AccountsListController.Companion.StateList) :
            this(bundleOf("userName" to userName, "state" to state))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val context = container.context
        // A null weighted view means both children keep wrap-content height.
        return column(context, null,
            TextView(context).apply {
                text = args.getString("userName")
                textSize = 20f
            },
            Button(context).apply {
                setText(R.string.log_out)
                setOnClickListener {
                    Server.logout()
                    // activity!! throws if the controller is no longer attached to an activity.
                    activity!!.finish()
                }
            })
    }
}
