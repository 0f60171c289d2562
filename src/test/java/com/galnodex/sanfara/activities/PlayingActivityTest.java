/*
 * Drives the player screen against the 19 tracks that MusicService.load puts in the static list,
 * opening it with or without a "position" extra and working its controls. Each test reads the
 * title, the timers, the seek bar and the resource behind each button's background, and checks
 * MusicService.media for whether sound is playing. Playback moves on only when the main looper
 * idles. Idling for a track's full length lets the shadow player finish it, so the track that
 * starts next shows the repeat and shuffle rules.
 */
package com.galnodex.sanfara.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnodex.sanfara.MusicService;
import com.galnodex.sanfara.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class PlayingActivityTest extends AppTest {

    @Before
    public void loadTracksAsTheSplashDoes() {
        // JUnit runs AppTest's @Before first, so the list is cleared before load fills it again.
        MusicService.load(app, app.getString(R.string.artist_name));
    }

    private static PlayingActivity open(Intent intent) {
        return Robolectric.buildActivity(PlayingActivity.class, intent).setup().get();
    }

    private PlayingActivity play(int position) {
        // With a position extra, the player starts that track at once.
        return open(new Intent(app, PlayingActivity.class).putExtra("position", position));
    }

    private static String text(PlayingActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static int image(PlayingActivity player, int id) {
        // Drawables are compared by the resource they were created from, such as R.drawable.pause
        // or R.drawable.play.
        return shadowOf(player.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void click(PlayingActivity player, int id) {
        player.findViewById(id).performClick();
    }

    private static void playToTheEnd() {
        // getDuration is in milliseconds, the same unit idle takes, so this reaches the track's
        // completion.
        idle(MusicService.media.getDuration());
    }

    @Test
    public void playsTheChosenTrackAndFollowsItOnceASecond() {
        PlayingActivity player = play(2);
        SeekBar seekBar = player.findViewById(R.id.seekbar);
        assertEquals("Ch3andi fih", text(player, R.id.title1));
        assertEquals(player.getString(R.string.artist_name), text(player, R.id.author1));
        // duration(2) = 3 * 61000 = 183000 ms, which shows as "03:03"; the seek bar's max uses the
        // same milliseconds.
        assertEquals("03:03", text(player, R.id.timer1));
        assertEquals(duration(2), seekBar.getMax());
        assertTrue(MusicService.media.isPlaying());
        assertEquals(R.drawable.pause, image(player, R.id.pause_play));

        idle(3500);
        // Progress follows once a second, so after 3500 ms the last update came at about 3000 ms:
        // progress lies in [3000, 3500) and the timer reads "00:03".
        assertTrue(seekBar.getProgress() >= 3000 && seekBar.getProgress() < 3500);
        assertEquals("00:03", text(player, R.id.timerProgress));
    }

    @Test
    public void theMenuOpensTheRememberedTrackWithoutPlaying() {
        // This makes track 5 the remembered position, so the next open without an extra shows it
        // but stays paused.
        play(5).close();
        PlayingActivity player = open(new Intent(app, PlayingActivity.class));
        assertEquals("Marijuana", text(player, R.id.title1));
        assertFalse(MusicService.media.isPlaying());
        assertEquals(R.drawable.play, image(player, R.id.pause_play));
    }

    @Test
    public void formatsMinutesAndSeconds() {
        PlayingActivity player = play(0);
        // 754000 ms is 754 s, or 12 min 34 s; 61000 ms gives "01:01", so both fields are padded to
        // two digits.
        assertEquals("12:34", player.getTimerProgress(754000));
        assertEquals("01:01", player.getTimerProgress(61000));
        // A track's setTimer takes milliseconds, and getTimer returns the same mm:ss text.
        MusicService.list.get(0).setTimer(754000);
        assertEquals("12:34", MusicService.list.get(0).getTimer());
    }

    @Test
    public void playAndPauseToggle() {
        PlayingActivity player = play(0);
        click(player, R.id.pause_play);
        assertFalse(MusicService.media.isPlaying());
        assertEquals(R.drawable.play, image(player, R.id.pause_play));
        click(player, R.id.pause_play);
        assertTrue(MusicService.media.isPlaying());
        assertEquals(R.drawable.pause, image(player, R.id.pause_play));
    }

    @Test
    public void nextAndPreviousWrapAndKeepThePlayState() {
        PlayingActivity player = play(18);
        // Index 18 is the last, so next wraps to 0 and the seek bar takes track 0's 61000 ms.
        tap(player, R.string.next);
        assertEquals("El 3ajla eddour", text(player, R.id.title1));
        assertEquals(duration(0), ((SeekBar) player.findViewById(R.id.seekbar)).getMax());
        assertTrue(MusicService.media.isPlaying());
        // Pausing first shows that previous, which wraps from 0 back to 18, keeps the paused
        // state.
        click(player, R.id.pause_play);
        tap(player, R.string.previous);
        assertEquals("J F K", text(player, R.id.title1));
        assertFalse(MusicService.media.isPlaying());
    }

    @Test
    public void atTheEndTheNextTrackPlaysWrappingToTheFirst() {
        PlayingActivity player = play(17);
        // The end of track 17 starts 18, and the end of 18 wraps to 0.
        playToTheEnd();
        assertEquals("J F K", text(player, R.id.title1));
        assertTrue(MusicService.media.isPlaying());
        playToTheEnd();
        assertEquals("El 3ajla eddour", text(player, R.id.title1));
    }

    @Test
    public void repeatOneRestartsTheTrackAndRefusesShuffle() {
        PlayingActivity player = play(3);
        click(player, R.id.shuffle);
        assertEquals(R.drawable.shuffle, image(player, R.id.shuffle));
        // Turning on repeat one also switches shuffle back to no_shuffle.
        click(player, R.id.repeat);
        assertEquals(R.drawable.repeat_one, image(player, R.id.repeat));
        assertEquals(R.drawable.no_shuffle, image(player, R.id.shuffle));
        // While repeat one is on, shuffle is refused with a toast and stays off.
        click(player, R.id.shuffle);
        assertEquals(player.getString(R.string.stop_repeat_one), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.no_shuffle, image(player, R.id.shuffle));

        // Under repeat one, the end of track 3 restarts track 3 instead of moving to 4.
        playToTheEnd();
        assertEquals("No no", text(player, R.id.title1));
        assertTrue(MusicService.media.isPlaying());
        // One more click leaves repeat one, as the plain repeat drawable shows.
        click(player, R.id.repeat);
        assertEquals(R.drawable.repeat, image(player, R.id.repeat));
    }

    @Test
    public void shufflePlaysEveryTrackOnceBeforeAnyAgain() {
        PlayingActivity player = play(7);
        click(player, R.id.shuffle);
        Set<String> played = new HashSet<>();
        played.add(text(player, R.id.title1));
        // The first track plus 18 more ends make 19 titles. HashSet.add returns false on a repeat,
        // so any track played twice before all were heard fails the test.
        for (int i = 1; i < 19; i++) {
            playToTheEnd();
            assertTrue(played.add(text(player, R.id.title1)));
            assertTrue(MusicService.media.isPlaying());
        }
    }

    @Test
    public void shuffleReplaysASingleTrack() {
        // Only track 0 is left, so shuffle has a single track to choose.
        MusicService.list.subList(1, 19).clear();
        PlayingActivity player = play(0);
        click(player, R.id.shuffle);
        playToTheEnd();
        // Two ends in a row show the lone track is replayed each time and playback does not stop.
        playToTheEnd();
        assertEquals("El 3ajla eddour", text(player, R.id.title1));
        assertTrue(MusicService.media.isPlaying());
    }

    @Test
    public void draggingTheSeekBarPausesSeeksAndResumes() {
        PlayingActivity player = play(1);
        SeekBar seekBar = player.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Touching the bar pauses playback for the drag.
        listener.onStartTrackingTouch(seekBar);
        assertFalse(MusicService.media.isPlaying());
        seekBar.setProgress(90500);
        // The listener is called by hand with fromUser true, as a drag reports it. 90500 ms shows
        // as "01:30" because the half second is dropped.
        listener.onProgressChanged(seekBar, 90500, true);
        assertEquals("01:30", text(player, R.id.timerProgress));
        listener.onStopTrackingTouch(seekBar);
        // After release, idling lets the seek and the resume run, and playback continues from
        // exactly the dragged position.
        idle(0);
        assertTrue(MusicService.media.isPlaying());
        assertEquals(90500, MusicService.media.getCurrentPosition());
    }

    @Test
    public void aCallPausesPlaybackAndIdleResumesIt() {
        PlayingActivity player = play(0);
        TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback and shows the play drawable; going idle resumes it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(MusicService.media.isPlaying());
        assertEquals(R.drawable.play, image(player, R.id.pause_play));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(MusicService.media.isPlaying());

        // If the user paused before the call, the end of the call does not start playback.
        click(player, R.id.pause_play);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(MusicService.media.isPlaying());
    }

    private void pickFromMenu(PlayingActivity player, int item) {
        tap(player, R.string.menu);
        // The menu button opens a popup whose content is a ListView: item 0 opens the store page
        // and item 1 the privacy page.
        shadowOf((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(item);
    }

    @Test
    public void thePopupMenuOpensTheStoreAndThePrivacyPage() {
        PlayingActivity player = play(0);
        pickFromMenu(player, 0);
        Intent store = next(player);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(player.getString(R.string.url_to_this_app_store)), store.getData());
        pickFromMenu(player, 1);
        assertEquals(PrivacyActivity.class.getName(), next(player).getComponent().getClassName());
    }

    @Test
    public void homeKeepsPlaying() {
        PlayingActivity player = play(0);
        tap(player, R.string.home);
        Intent home = next(player);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(MusicService.media.isPlaying());
        // Home leaves the player running: it neither finishes nor stops playback.
        assertFalse(player.isFinishing());
    }

    @Test
    public void theListButtonStopsAndOpensTheList() {
        PlayingActivity player = play(0);
        tap(player, R.string.music_list);
        // Opening the list releases the player and leaves MusicService.media null.
        assertNull(MusicService.media);
        assertEquals(ListActivity.class.getName(), next(player).getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void rotationKeepsPlayingAndTheSystemClosingThePlayerStopsIt() {
        ActivityController<PlayingActivity> controller = Robolectric.buildActivity(PlayingActivity.class,
                new Intent(app, PlayingActivity.class).putExtra("position", 0)).setup();
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change recreates the activity, yet playback continues.
        controller.configurationChange(landscape);
        assertTrue(MusicService.media.isPlaying());

        controller.pause().stop().destroy();
        // The release is checked only after 2000 ms of idling following destroy, which gives
        // posted work time to run.
        idle(2000);
        assertNull(MusicService.media);
        // A fresh player then starts track 1 normally.
        assertEquals("Ma cita", text(play(1), R.id.title1));
        assertTrue(MusicService.media.isPlaying());
    }

    @Test
    public void backStopsAndFinishes() {
        PlayingActivity player = play(0);
        // The on-screen back button and system back each release media and finish.
        tap(player, R.string.back);
        assertNull(MusicService.media);
        assertTrue(player.isFinishing());
        player = play(0);
        player.onBackPressed();
        assertNull(MusicService.media);
        assertTrue(player.isFinishing());
    }
}
