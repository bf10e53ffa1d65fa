/*
 * Use case returning Server.serverTime(); execute wraps any thrown Exception in Left.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.data.remote.Server
import com.jalberix.wialon.data.utils.ServerTime

class GetServerTimeWithZone : UseCase<ServerTime>() {
    override fun run() = Server.serverTime()
}
