/*
 * Builds the root screen. It has a content frame that hosts a child router, a button bar in the
 * stored navigationOrder, and a red "!" badge placed right after the SETTINGS button. The badge
 * starts hidden unless an expiration alert applies or some info message is unread. The show method
 * replaces the child root with the chosen screen. If Settings is already showing, it calls
 * update(true) on it instead of rebuilding it.
 */
package com.jalberix.wialon.presentation.root

import android.graphics.Color
import android.os.Bundle
import android.view.*
import android.widget.TextView
import com.bluelinelabs.conductor.*
import com.jalberix.wialon.R
import com.jalberix.wialon.data.remote.Server
import com.jalberix.wialon.presentation.appComponent
import com.jalberix.wialon.presentation.settings.*
import com.jalberix.wialon.presentation.support.*
import com.jalberix.wialon.presentation.video.VideoController

class RootController : Controller(), RootContract.ContractView {
    lateinit var settingsBadge: TextView
    private lateinit var childRouter: Router

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val context = container.context
        val order = appComponent.storage.navigationOrder
        val content = ChangeHandlerFrameLayout(context).apply { id = R.id.rootContainer }
        val bar = buttonBar(context, order.map { it.title }) { show(order[it]) }
        settingsBadge = TextView(context).apply {
            text = "!"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.RED)
            if (SettingsPresenter.expirationDaysLeft() == null && Server.infoMessages.all { it.isRead }) gone(this)
        }
        // addView inserts at an index, so +1 puts the badge after the settings button. For
        // example, the order [VIDEO, SETTINGS] gives index 2.
        bar.addView(settingsBadge, order.indexOf(NavigationItem.SETTINGS) + 1)
        childRouter = getChildRouter(content)
        // A restored child router already has a root; only a fresh one shows the first item.
        if (!childRouter.hasRootController()) show(order.first())
        // content is the weighted view, so it fills the height left above the bar.
        return column(context, content, content, bar)
    }

    private fun show(item: NavigationItem) {
        val current = childRouter.backstack.lastOrNull()?.controller
        // The Settings tab reuses the live SettingsController when it is on top; any other case
        // builds a new controller.
        if (item == NavigationItem.SETTINGS && current is SettingsController) current.update(true)
        else childRouter.setRoot(RouterTransaction.with(if (item == NavigationItem.VIDEO) VideoController() else SettingsController()))
    }

    override fun hideSettingsBadge() = gone(settingsBadge)
}
