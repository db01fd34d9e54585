/*
 * Parses the "content" extra as a JSON object and fills the title, image and text views from its
 * "title", "icon" and "content" keys. The image is looked up as a drawable by the name in "icon".
 */
package com.oblalia.mahakalvaani;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of a devotional list: its title, image and text, from the "content" extra (the entry
 * as JSON).
 */
public class PoojanSamgriPreview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poojan_samgri_preview);
        try {
            // Views are filled in order, so a missing key stops at that point. Without "icon", for
            // example, the title shows while the image and text stay as the layout has them.
            // getIdentifier gives 0 when no drawable has that name.
            JSONObject content = new JSONObject(getIntent().getStringExtra("content"));
            ((TextView) findViewById(R.id.preview_title)).setText(content.getString("title"));
            ((ImageView) findViewById(R.id.preview_image)).setImageResource(
                    getResources().getIdentifier(content.getString("icon"), "drawable", getPackageName()));
            ((TextView) findViewById(R.id.preview_content)).setText(content.getString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
