/*
 * Defines the Room database of users, files, messages and chats at schema version 5 and gives out
 * one shared instance per process. getInstance builds that instance lazily, with double-checked
 * locking on the companion, and callers reach each DAO through it. Upgrades from versions 1 to 4
 * run the four migrations in order. When no migration path exists, Room drops and recreates the
 * tables. Date fields are stored as epoch-millisecond longs through DateConverter.
 */
package com.zentafen.lan_sharing.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zentafen.lan_sharing.model.ChatEntity
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lan_sharing.model.MessageEntity
import com.zentafen.lan_sharing.model.UserEntity

/**
 * With exportSchema false, Room writes no schema JSON file at build time.
 */
@Database(entities = [UserEntity::class, FileEntity::class, MessageEntity::class, ChatEntity::class], version = 5, exportSchema = false)
@TypeConverters(DateConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userEntityDao(): UserEntityDao
    abstract fun messageEntityDao(): MessageEntityDao
    abstract fun fileEntityDao(): FileEntityDao
    abstract fun chatEntityDao(): ChatEntityDao


    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // Once INSTANCE is set, this fast path returns it without taking the lock.
            return INSTANCE ?: synchronized(this) {
                // Checked again under the lock, so two first callers share one database.
                INSTANCE?.let { return it }
                // Passing applicationContext keeps the singleton from holding an activity.
                // fallbackToDestructiveMigration wipes the data when no migration path exists.
                // allowMainThreadQueries lets the non-suspend DAO queries run on the main thread
                // without Room throwing.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "lan_server.db"
                )
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .addCallback(object : RoomDatabase.Callback() {
                        // Room calls this after it has dropped and recreated the tables on the
                        // destructive fallback.
                        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                            super.onDestructiveMigration(db)
                            val version = db.version
                        }

                        // Room calls this only when the database file is first created, not on
                        // upgrades.
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                        }

                        // Room calls this on every open, after any create or migration has run.
                        override fun onOpen(db: SupportSQLiteDatabase) {
                            super.onOpen(db)
                        }
                    })
                    .addMigrations(
                        MIGRATION_1_2,
                        MIGRATION_2_3,
                        MIGRATION_3_4,
                        MIGRATION_4_5,
                    )
                    .build()
                // INSTANCE is set only after build returns, so the unlocked read never sees a
                // partly built database.
                INSTANCE = instance
                instance
            }
        }

        /**
         * Adds four columns that default to 0, so rows from version 1 read 0 for size, save_type,
         * is_uri and time.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE file_entity ADD COLUMN size INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE file_entity ADD COLUMN save_type INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE file_entity ADD COLUMN is_uri INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE file_entity ADD COLUMN time INTEGER DEFAULT 0")
            }
        }

        /**
         * Copies save_type and is_uri into the saveType and isUri columns that the later
         * migrations read; 4 to 5 drops the old ones when it rebuilds the table.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE file_entity ADD COLUMN saveType INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE file_entity ADD COLUMN isUri INTEGER DEFAULT 0")
                // Runs after both ADD COLUMNs, and each row copies its own values; for example,
                // save_type 2 gives saveType 2.
                database.execSQL("UPDATE file_entity SET saveType = save_type, isUri = is_uri")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("update file_entity set isUri = 0 where filePath not like 'content:%'")
            }
        }

        /**
         * Each table change follows one order: build a temp table, copy the rows, drop the old
         * table, then rename the temp table. user_entity and chat_entity are created new and
         * empty.
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Room checks the migrated tables against the entity definitions, so these column
                // names, types and nullability must match the version 5 entities exactly.
                database.execSQL(
                    """create table file_entity_dg_tmp
(
    id   TEXT not null primary key,
    name TEXT,
    path TEXT,
    size     INTEGER,
    type INTEGER,
    createdAt     INTEGER
);"""
                )
                // Copies fileId into id, fileName into name, filePath into path, saveType into
                // type and time into createdAt. save_type, is_uri and isUri are not carried over.
                database.execSQL(
                    """insert into file_entity_dg_tmp(id, name, path, size, type, createdAt) select fileId, fileName, filePath, size, saveType, time from file_entity;"""
                )
                // The drop must come before the rename, because the temp table can take the name
                // file_entity only once no table holds it.
                database.execSQL("""drop table file_entity;""")
                database.execSQL("""alter table file_entity_dg_tmp rename to file_entity;""")
                database.execSQL(
                    """create table user_entity
(
    id          TEXT    not null
        primary key,
    name        TEXT    not null,
    avatar      TEXT,
    ip          TEXT    not null,
    port        INTEGER not null,
    loginByWeb  INTEGER not null,
    serverOwner INTEGER not null,
    createdAt   INTEGER not null
);"""
                )
                database.execSQL(
                    """create table chat_entity
(
    id        TEXT    not null primary key,
    userId    TEXT,
    type      TEXT    not null,
    text      TEXT    not null,
    fileId    TEXT,
    mimeType  TEXT,
    size      INTEGER,
    createdAt INTEGER not null
);"""
                )
                // message_entity keeps only these five columns, and any other old columns are left
                // behind.
                database.execSQL(
                    """create table message_entity_dg_tmp
(
    id        TEXT    not null primary key,
    who       INTEGER not null,
    text      TEXT    not null,
    fileId    TEXT,
    createdAt INTEGER not null
);"""
                )
                database.execSQL(
                    """insert into message_entity_dg_tmp(id, who, text, fileId, createdAt) select id, who, text, fileId, createdAt from message_entity;"""
                )
                // Drop before rename here too, for the same name clash.
                database.execSQL("""drop table message_entity;""")
                database.execSQL("""alter table message_entity_dg_tmp rename to message_entity;""")
            }
        }
    }


}
