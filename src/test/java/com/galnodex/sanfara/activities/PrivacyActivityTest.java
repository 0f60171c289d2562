/*
 * Opens the privacy screen and checks that its WebView loads the page bundled under assets/www on
 * a transparent background. It then reads that asset to confirm that it holds the page text.
 */
package com.galnodex.sanfara.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.webkit.WebView;

import com.galnodex.sanfara.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;

public class PrivacyActivityTest extends AppTest {

    @Test
    public void showsTheBundledPrivacyPageOnATransparentBackground() throws Exception {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView page = privacy.findViewById(R.id.privacyPage);

        assertEquals("file:///android_asset/www/privacy.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(Color.TRANSPARENT, shadowOf(page).getBackgroundColor());
        try (InputStream asset = privacy.getAssets().open("www/privacy.html")) {
            // readAllBytes reads the whole page, and the default charset is enough for the plain
            // word checked.
            assertTrue(new String(asset.readAllBytes()).contains("Privacy"));
        }
    }
}
