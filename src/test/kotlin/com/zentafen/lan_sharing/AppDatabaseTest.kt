/*
 * Builds a version-2 database by hand, with the file_entity and message_entity tables and one
 * shared folder row, then opens it through AppDatabase and checks the upgrade keeps that row.
 */
package com.zentafen.lan_sharing

import android.database.sqlite.SQLiteDatabase
import com.zentafen.lan_sharing.dao.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /** A version 2 database, as migration 1 to 2 leaves it, opens at version 5 with its shared files kept. */
    @Test
    fun upgradeFromVersion2KeepsTheSharedFiles() {
        val context = RuntimeEnvironment.getApplication()
        // lan_server.db is the file AppDatabase opens; if the name differed, a fresh database
        // would be made and f1 not found.
        val path = context.getDatabasePath("lan_server.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
            db.execSQL("CREATE TABLE file_entity (fileId TEXT NOT NULL PRIMARY KEY, fileName TEXT, filePath TEXT, apkIcon TEXT, " +
                "size INTEGER DEFAULT 0, save_type INTEGER DEFAULT 0, is_uri INTEGER DEFAULT 0, time INTEGER DEFAULT 0)")
            db.execSQL("CREATE TABLE message_entity (id TEXT NOT NULL PRIMARY KEY, who INTEGER NOT NULL, text TEXT NOT NULL, fileId TEXT, createdAt INTEGER NOT NULL)")
            db.execSQL("INSERT INTO file_entity VALUES ('f1', 'docs', '/sdcard/docs', NULL, 5, 1, 0, 7)")
            // Version 2 makes Room run each migration from 2 up to the current version when the
            // database opens.
            db.version = 2
        }
        val file = AppDatabase.getInstance(context).fileEntityDao().find("f1")!!
        // Columns map as fileName to name, filePath to path, save_type to type and time to
        // createdAt.
        assertEquals(listOf("docs", "/sdcard/docs", 1, 7L), listOf(file.name, file.path, file.type, file.createdAt))
    }
}
