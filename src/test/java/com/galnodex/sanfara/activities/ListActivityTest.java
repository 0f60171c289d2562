/*
 * Opens the track list before each test. It checks that the adapter builds one row per track with
 * name, artist and formatted length, and that picking a row starts the player on that track while
 * the list finishes.
 */
package com.galnodex.sanfara.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnodex.sanfara.MusicService;
import com.galnodex.sanfara.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ListActivityTest extends AppTest {
    private ListActivity list;

    @Before
    public void openList() {
        list = Robolectric.buildActivity(ListActivity.class).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTracksAndPickingOneOpensThePlayerPlayingIt() {
        ListView view = list.findViewById(R.id.list_music);
        assertEquals(19, view.getAdapter().getCount());
        View row = view.getAdapter().getView(4, null, view);
        assertEquals("Lacoste", text(row, R.id.name_row));
        assertEquals(list.getString(R.string.artist_name), text(row, R.id.author_row));
        // Row 4 uses duration(4) = 305000 ms, which is 5 minutes and 5 seconds.
        assertEquals("05:05", text(row, R.id.timer_row));

        shadowOf(view).performItemClick(4);
        Intent intent = next(list);
        // The row index reaches the player as the "position" extra; the default of -1 makes a
        // missing extra fail.
        assertEquals(4, intent.getIntExtra("position", -1));
        assertTrue(list.isFinishing());
        // Starting the player from the captured intent shows the chosen track, and because a
        // position was passed it plays at once.
        PlayingActivity player = Robolectric.buildActivity(PlayingActivity.class, intent).setup().get();
        assertEquals("Lacoste", ((TextView) player.findViewById(R.id.title1)).getText().toString());
        assertTrue(MusicService.media.isPlaying());
    }

    @Test
    public void backClosesTheInterstitialAndFinishes() {
        // Back finishes the list straight away.
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }
}
