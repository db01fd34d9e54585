/*
 * Room access to favourites. insert replaces a row with the same id, so saving a post twice keeps
 * one row, and delete matches on id.
 */
package com.oblalia.mahakalvaani;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PostDao {
    @Query("SELECT * FROM PostData")
    List<PostData> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PostData postData);

    @Delete
    void delete(PostData postData);
}
