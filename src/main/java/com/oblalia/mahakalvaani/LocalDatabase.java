/*
 * Room database over the PostData and NotificationData tables at schema version 2, opened under
 * the name db_task through one shared instance that hands out the two DAOs.
 */
package com.oblalia.mahakalvaani;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {PostData.class, NotificationData.class}, version = 2,exportSchema = true)
public abstract class LocalDatabase extends RoomDatabase {
    static LocalDatabase localDatabase;
    static String DB_NAME = "db_task";

    // Upgrades a version-1 file by adding is_read to NotificationData, and existing rows get 0.
    // Room needs this path registered, or opening an older file fails.
    static final Migration migration1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `NotificationData` ADD COLUMN `is_read` INTEGER NOT NULL DEFAULT 0");

        }
    };

    public static LocalDatabase getInstance(Context context) {
        // One instance, built and stored on the first call and kept; queries are allowed on the
        // main thread.
        if (localDatabase != null) {
            return localDatabase;
        }
        // The application context is used so that the stored instance doesn't keep the caller's
        // activity alive.
        localDatabase = Room.databaseBuilder(context.getApplicationContext(), LocalDatabase.class, DB_NAME)
                .allowMainThreadQueries()
                .addMigrations(migration1_2)
                .build();
        return localDatabase;
    }

    public abstract PostDao postDao();
    public abstract NotificationDao notificationDao();
}
