/*
 * Shows each info message's text in a plain list. It calls Server.markInfoMessagesRead right after
 * building the list, so later unread counts and badge checks run after that call.
 */
package com.jalberix.wialon.presentation.settings.infomessages

import android.os.Bundle
import android.view.*
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.data.remote.Server
import com.jalberix.wialon.presentation.support.listView

class InfoMessagesController : Controller() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        listView(container.context, Server.infoMessages.map { it.text }).also { Server.markInfoMessagesRead() }
}
