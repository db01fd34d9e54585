/*
 * Room queries over NotificationData. markRead sets is_read to 1 on every row whose
 * notification_id matches, however many rows that is.
 */
package com.oblalia.mahakalvaani;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NotificationDao {
    @Query("SELECT * FROM NotificationData")
    List<NotificationData> getAll();

    @Insert
    void insert(NotificationData notificationData);

    @Query("UPDATE NotificationData SET is_read = 1 WHERE notification_id = :notificationId")
    void markRead(String notificationId);
}
