/*
 * Single activity that hosts a Conductor router in a full-screen frame. On every create it hands
 * the router to AppNavigator. It sets RootController as root only when there is no restored root,
 * so the backstack survives recreation. Back presses go to the router first.
 */
package com.jalberix.wialon.presentation

import android.app.Activity
import android.os.Bundle
import com.bluelinelabs.conductor.*
import com.jalberix.wialon.App
import com.jalberix.wialon.presentation.root.RootController

class MainActivity : Activity() {
    private lateinit var router: Router

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = ChangeHandlerFrameLayout(this)
        setContentView(container)
        router = Conductor.attachRouter(this, container, savedInstanceState)
        (application as App).component.navigator.router = router
        if (!router.hasRootController()) router.setRoot(RouterTransaction.with(RootController()))
    }

    override fun onBackPressed() {
        if (!router.handleBack()) super.onBackPressed()
    }
}
