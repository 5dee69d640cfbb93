/*
 * Lets Robolectric tests wait for asynchronous SDK work by pumping the main looper against a
 * ten-second deadline, then inspect what that work left behind: rows in the ad_requests table of
 * the app's adivery.db, and text views in a rendered view tree.
 */
package com.adivery.sdk

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds; background work (HTTP) goes on meanwhile. */
fun waitFor(what: String, state: () -> Any? = { "" }, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        // state() is evaluated only inside the failure message, once the deadline has passed.
        check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what ${state()}" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // A final idle runs main-looper tasks posted after the condition held, even when it already
    // held on entry.
    shadowOf(Looper.getMainLooper()).idle()
}

fun Recorder.await(event: String) = waitFor("'$event' in", { events }) { events.any { it.startsWith(event) } }

/** The impression tracker's rows for [placementId], as column maps. */
fun requestRows(placementId: String): List<Map<String, String?>> {
    val path = RuntimeEnvironment.getApplication().getDatabasePath("adivery.db").path
    SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
        db.rawQuery("SELECT * FROM ad_requests WHERE placement_id = ?", arrayOf(placementId)).use { cursor ->
            val rows = ArrayList<Map<String, String?>>()
            // Every column is read with getString, whatever its stored type, so SQL NULL comes
            // back as null.
            while (cursor.moveToNext()) rows.add(cursor.columnNames.associateWith { cursor.getString(cursor.getColumnIndexOrThrow(it)) })
            return rows
        }
    }
}

/** The first view under [root] showing [text]. */
fun findText(root: View, text: String): TextView? = when {
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
    else -> null
}
