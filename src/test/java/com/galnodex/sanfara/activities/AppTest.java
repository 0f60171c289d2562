/*
 * Sets up a shared starting state for every activity test. Before each test it gives each of the
 * 19 raw tracks, m0 to m18, a known length in Robolectric's media player, and it resets the static
 * track list, player, position and play flag. Its static helpers drive the UI: idle advances the
 * main looper's clock, tap clicks a view by its text, and next takes the latest launched intent.
 */
package com.galnodex.sanfara.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galnodex.sanfara.MusicService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Tells the media player the length of each bundled track and clears the app's statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    /** Track i lasts (i + 1) minutes and (i + 1) seconds: "01:01", "02:02", ... */
    static int duration(int track) {
        // For example, track 4 gives 5 * 61000 = 305000 ms, which is 5 min 5 s and shows as
        // "05:05".
        return (track + 1) * 61000;
    }

    @Before
    public void setUpTracks() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 19; i++) {
            int id = app.getResources().getIdentifier("m" + i, "raw", app.getPackageName());
            // Media info is keyed by data source, so a track gets this length only when it is
            // opened through this same android.resource URI.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(duration(i), 0));
        }
        // Static fields can outlive a single test, so these resets give each test an empty list,
        // no player, position 0 and not playing.
        MusicService.list.clear();
        MusicService.media = null;
        PlayingActivity.position = 0;
        Field isPlaying = PlayingActivity.class.getDeclaredField("isPlaying");
        isPlaying.setAccessible(true);
        // The field is static, so set takes null as its target.
        isPlaying.set(null, false);
    }

    static void idle(long millis) {
        // Runs each main-looper task that falls due within millis of fake time, so timers and
        // posted callbacks fire only when a test advances the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks the view of the activity's layout that shows this text, as a user taps it. */
    static void tap(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match; if no view shows the text, this throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    static Intent next(Activity activity) {
        // Removes and returns the next intent the activity started, or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }
}
