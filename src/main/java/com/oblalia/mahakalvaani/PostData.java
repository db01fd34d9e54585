package com.oblalia.mahakalvaani;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A post kept as a favourite, with what it takes to list and open it again.
 */
@Entity
public class PostData {
    @PrimaryKey
    public int id;
    public String title;
    public String excerpt;
    public String content;
    public String fUrl;

    public Posts toPosts() {
        return new Posts(id, title, excerpt, content, fUrl);
    }
}
