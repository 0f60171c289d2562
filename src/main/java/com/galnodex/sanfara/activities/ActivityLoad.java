/*
 * Splash screen that shows a full-screen layout, fills the shared playlist and starts the ads SDK.
 * After a two-second delay it opens the menu and finishes itself.
 */
package com.galnodex.sanfara.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.galnodex.sanfara.MusicService;
import com.galnodex.sanfara.R;

public class ActivityLoad extends AppCompatActivity {

    ImageView background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_load);

        MusicService.load(this, getString(R.string.artist_name));
        MobileAds.initialize(this, this.getString(R.string.admob_id_app));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ActivityLoad.this, MenuActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so pressing back from the menu
                // never returns to it.
                finish();
            }
        }, 2000);
    }
}
