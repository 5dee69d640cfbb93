package com.adivery.sdk

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** One row per ad request: when and where it went, its status and duration, and its impression. */
class ImpressionTracker(context: Context) : SQLiteOpenHelper(context, "adivery.db", null, 1) {

    /**
     * Times, status and duration are stored as the TEXT they are passed as. impressed starts at 0
     * for every row.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, request_time TEXT, url TEXT, " +
                "placement_id TEXT, placement_type TEXT, status_code TEXT, duration TEXT, " +
                "impressed INTEGER NOT NULL DEFAULT 0, impress_when TEXT)"
        )
    }

    /**
     * Any version change drops the table and every row in it, because the schema is recreated
     * rather than migrated.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    /** The new row's id, or null when it could not be written. */
    fun insert(requestTime: String, url: String, placementId: String, placementType: String): Long? {
        val values = ContentValues()
        values.put("request_time", requestTime)
        values.put("url", url)
        values.put("placement_id", placementId)
        values.put("placement_type", placementType)
        // SQLiteDatabase.insert returns -1 on failure, which becomes null here.
        return writableDatabase.insert(TABLE, null, values).takeIf { it != -1L }
    }

    /** Sets the given columns of row [id]; a null leaves its column as it is. */
    fun update(
        id: Long,
        url: String? = null,
        placementId: String? = null,
        placementType: String? = null,
        statusCode: String? = null,
        duration: String? = null,
        impressed: Boolean? = null,
        impressWhen: String? = null
    ) {
        val values = ContentValues()
        url?.let { values.put("url", it) }
        placementId?.let { values.put("placement_id", it) }
        placementType?.let { values.put("placement_type", it) }
        statusCode?.let { values.put("status_code", it) }
        duration?.let { values.put("duration", it) }
        // Stored as 1 or 0 in the INTEGER column.
        impressed?.let { values.put("impressed", it) }
        impressWhen?.let { values.put("impress_when", it) }
        // SQLiteDatabase.update throws on empty values, so nothing runs when no column is given.
        if (values.size() > 0) {
            writableDatabase.update(TABLE, values, "id = ?", arrayOf(id.toString()))
        }
    }

    companion object {
        const val TABLE = "ad_requests"
    }
}
