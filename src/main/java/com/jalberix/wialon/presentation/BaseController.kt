/*
 * Base class for MVP controllers. The presenter is created lazily through createPresenter on first
 * access. On every attach it receives the controller itself as its view, and it is detached before
 * super.onDetach runs. appComponent reads App's component through the controller's activity, so
 * the activity must be present.
 */
package com.jalberix.wialon.presentation

import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.*

val Controller.appComponent: AppComponent get() = (activity!!.application as App).component

abstract class BaseController<V, P : MvpPresenter<V>>(args: Bundle? = null) : Controller(args) {
    val component get() = appComponent
    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.attachView(this as V)
    }

    override fun onDetach(view: View) {
        presenter.detachView()
        super.onDetach(view)
    }

    fun showFullScreen(controller: Controller) = component.navigator.showFullScreen(controller)
}
