/*
 * Presenter base that holds at most one view. ifViewAttached runs an action only while a view is
 * attached. Calls made after detachView are dropped without error.
 */
package com.jalberix.wialon.presentation

import com.jalberix.wialon.domain.event.EventSubscriber

interface MvpPresenter<V> {
    fun attachView(view: V)
    fun detachView()
}

abstract class BaseMvpPresenter<V>(subscriber: EventSubscriber) : MvpPresenter<V> {
    private var view: V? = null

    override fun attachView(view: V) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    fun ifViewAttached(action: (V) -> Unit) {
        view?.let(action)
    }
}
