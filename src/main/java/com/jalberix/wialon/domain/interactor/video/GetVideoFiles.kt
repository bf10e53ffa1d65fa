/*
 * Use case for a unit's video files. run returns an empty list until params sets the unit and the
 * from/to range, so call params before execute.
 */
package com.jalberix.wialon.domain.interactor.video

import com.jalberix.wialon.data.remote.Server
import com.jalberix.wialon.domain.entities.video.VideoFile
import com.jalberix.wialon.domain.interactor.UseCase

class GetVideoFiles : UseCase<List<VideoFile>>() {
    private var request = { listOf<VideoFile>() }

    fun params(unitId: Long, from: Long, to: Long) = apply { request = { Server.videoFiles(unitId, from, to) } }

    override fun run() = request()
}
