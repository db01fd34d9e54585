package com.oblalia.mahakalvaani;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A received push notification. is_read came with version 2 (LocalDatabase.migration1_2).
 */
@Entity
public class NotificationData {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String notification_id;
    public String title;
    public String message;
    @ColumnInfo(defaultValue = "0")
    public int is_read;
}
