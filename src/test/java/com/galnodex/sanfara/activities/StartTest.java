/*
 * Finds the launcher activity through the package manager and checks that starting it fills the
 * track list with names, artist and lengths, and that every media player it creates ends up
 * released. It also checks that the menu opens at 2000 ms and not before.
 */
package com.galnodex.sanfara.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galnodex.sanfara.MusicService;
import com.galnodex.sanfara.R;
import com.galnodex.sanfara.models.Music;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as the launcher does: the splash fills the track list, then opens the menu. */
public class StartTest extends AppTest {

    @Test
    public void launcherSplashLoadsTheTracksThenOpensTheMenu() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener collects a shadow for each MediaPlayer created during launch, so the number
        // of players and their final states can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertEquals(ActivityLoad.class, splash.getClass());
        assertEquals(19, MusicService.list.size());
        for (int i = 0; i < 19; i++) {
            Music music = MusicService.list.get(i);
            assertEquals(app.getString(R.string.artist_name), music.getAuthor());
            // Track i lasts duration(i); for example, i = 9 gives 610000 ms, shown as "10:10".
            assertEquals(String.format("%02d:%02d", i + 1, i + 1), music.getTimer());
        }
        assertEquals("El 3ajla eddour", MusicService.list.get(0).getName());
        assertEquals("J F K", MusicService.list.get(18).getName());
        // There is one player per track, and each must be in END, the state that release leaves it
        // in.
        assertEquals(19, players.size());
        for (ShadowMediaPlayer player : players)
            assertEquals(ShadowMediaPlayer.State.END, player.getState());

        idle(1900);
        // At 1900 ms the splash has launched nothing and is still open; 100 ms more reaches 2000
        // ms and starts the menu.
        assertNull(next(splash));
        assertFalse(splash.isFinishing());
        idle(100);
        assertEquals(MenuActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
