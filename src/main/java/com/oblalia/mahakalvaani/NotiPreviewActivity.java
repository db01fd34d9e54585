/*
 * Shows the activity_noti_preview layout and does no other setup; onResume only calls through to
 * the superclass.
 */
package com.oblalia.mahakalvaani;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NotiPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
