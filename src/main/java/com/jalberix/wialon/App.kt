/*
 * Creates the AppComponent once at startup; controllers reach it through the application.
 */
package com.jalberix.wialon

import android.app.Application

class App : Application() {
    lateinit var component: AppComponent

    override fun onCreate() {
        super.onCreate()
        component = AppComponent(this)
    }
}
