/*
 * Shows the privacy page bundled in the app's assets in a WebView with a transparent background.
 */
package com.galnodex.sanfara.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.galnodex.sanfara.R;

public class PrivacyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        WebView webView = findViewById(R.id.privacyPage);
        webView.loadUrl("file:///android_asset/www/privacy.html");
        // Transparent so the layout's background shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
    }
}
