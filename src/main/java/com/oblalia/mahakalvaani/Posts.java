package com.oblalia.mahakalvaani;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One WordPress post: rendered title, excerpt and content, and the link to its featured media,
 * whose JSON holds the image's "source_url".
 */
public class Posts implements Serializable {
    private int id;
    private String title;
    private String excerpt;
    private String content;
    private String fUrl;
    private String postImg;

    public Posts(int id, String title, String excerpt, String content, String fUrl) {
        this.id = id;
        this.title = title;
        this.excerpt = excerpt;
        this.content = content;
        this.fUrl = fUrl;
    }

    /**
     * Reads a post as the REST API gives it (wp-json/wp/v2/posts).
     */
    public Posts(JSONObject json) {
        this(json.optInt("id"),
                json.optJSONObject("title").optString("rendered"),
                json.optJSONObject("excerpt").optString("rendered"),
                json.optJSONObject("content").optString("rendered"),
                null);
        JSONArray media = json.optJSONObject("_links").optJSONArray("wp:featuredmedia");
        if (media != null) {
            fUrl = media.optJSONObject(0).optString("href");
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getContent() {
        return content;
    }

    public String getfUrl() {
        return fUrl;
    }

    public void setPostImg(String postImg) {
        this.postImg = postImg;
    }
}
