/*
 * Base for Robolectric screen tests. launch builds the main activity, and the helpers find shown
 * views by text, id or type, click them and let the main looper run queued work.
 */
package com.jalberix.wialon

import android.os.Looper
import android.view.*
import android.widget.*
import com.jalberix.wialon.data.remote.Server
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.root.RootController
import java.time.Duration
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {
    lateinit var activity: MainActivity
    val component get() = (activity.application as App).component

    @Before
    fun launch() {
        // JUnit makes a new instance per test, so the server is reset once per test, while a
        // relaunch inside a test keeps its state.
        if (!::activity.isInitialized) Server.reset()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    /**
     * Advances the main looper by one second, running work queued for that span.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Walks the tree depth first, parent before children in child order; a view that is not shown
     * drops its whole subtree.
     */
    fun shown(view: View = activity.window.decorView): List<View> = if (!view.isShown) listOf()
    else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: listOf())

    inline fun <reified T : View> shownOf() = shown().filterIsInstance<T>()

    fun texts() = shownOf<TextView>().map { it.text.toString() }

    fun find(text: String) = shownOf<TextView>().first { it.text.toString() == text }

    /**
     * Unlike find(text), this does not check that the view is shown.
     */
    fun <T : View> find(id: Int): T = activity.findViewById(id)

    fun text(id: Int) = find<TextView>(id).text.toString()

    fun click(text: String) = click(find(text))

    fun click(id: Int) = click(find<View>(id))

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun clickItem(text: String) = shownOf<ListView>()[0].run {
        performItemClick(null, (0 until adapter.count).first { adapter.getItem(it) == text }, 0).also { idle() }
    }

    fun root() = component.navigator.router.backstack[0].controller as RootController

    @Suppress("DEPRECATION")
    fun back() = activity.onBackPressed().also { idle() }
}
