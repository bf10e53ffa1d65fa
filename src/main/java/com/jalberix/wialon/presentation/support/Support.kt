/*
 * Shared helpers for building views in code. They cover visibility toggles, inflating without
 * attaching, dp conversion, a yes/no dialog, and reading the UnitModel stored under UNIT in
 * controller args. They also include the column, button bar and list builders the controllers use
 * instead of layouts.
 */
package com.jalberix.wialon.presentation.support

import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.*
import android.widget.*
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.UnitModel

const val UNIT = "unit"

fun interface OnItemClickListener<T> {
    fun onItemClick(item: T, view: View, position: Int)
}

fun gone(view: View) {
    view.visibility = View.GONE
}

fun visible(view: View) {
    view.visibility = View.VISIBLE
}

/**
 * attachToRoot is false, so the caller adds the view; the parent only supplies its layout params.
 */
fun ViewGroup._inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

/**
 * Uses the system display density and truncates. For example, 8 dp at density 2.5 gives 20 px.
 */
fun dpToPx(dp: Float) = (dp * Resources.getSystem().displayMetrics.density).toInt()

fun getDeviceNameForNotification() = "${Build.MANUFACTURER} ${Build.MODEL}"

fun showYesNoDialog(context: Context?, message: String?, title: String?, yes: () -> Unit, no: () -> Unit) {
    AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(R.string.yes) { _, _ -> yes() }
        .setNegativeButton(R.string.no) { _, _ -> no() }
        .show()
}

/**
 * A missing UNIT entry makes the cast fail.
 */
val Controller.unit get() = args.getSerializable(UNIT) as UnitModel

fun column(context: Context, weighted: View?, vararg views: View) = LinearLayout(context).apply {
    orientation = LinearLayout.VERTICAL
    // The weighted view gets height 0 and weight 1, so it takes whatever height the wrap-content
    // views leave. Width -1 is MATCH_PARENT.
    views.forEach { addView(it, if (it == weighted) LinearLayout.LayoutParams(-1, 0, 1f) else LinearLayout.LayoutParams(-1, -2)) }
}

fun buttonBar(context: Context, titles: List<Int>, onClick: (Int) -> Unit) = LinearLayout(context).apply {
    titles.forEachIndexed { i, title ->
        addView(Button(context).apply {
            setText(title)
            // The callback receives the button's index, which the caller maps back to its own
            // list.
            setOnClickListener { onClick(i) }
        }, LinearLayout.LayoutParams(0, -2, 1f))
    }
}

/**
 * The default onClick ignores taps, for lists that only display text.
 */
fun listView(context: Context, items: List<String>, onClick: (Int) -> Unit = {}) = ListView(context).apply {
    adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, items)
    setOnItemClickListener { _, _, position, _ -> onClick(position) }
}
