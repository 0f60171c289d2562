/*
 * Plays the tracks in MusicService.list through the single MediaPlayer held in MusicService.media,
 * and shows the current track's name, author, length and elapsed time. Every track change releases
 * that player, creates a new one from the track's id, re-attaches this activity as completion
 * listener, and refreshes the seek bar and labels. The static isPlaying and position keep the play
 * state and current index across instances, so reopening the screen without a position extra
 * returns to the last index. When a track ends, onCompletion chooses between repeat, shuffle and
 * the next track in order. Incoming calls pause playback and resume it afterwards, and close and
 * show_list release the player before leaving.
 */
package com.galnodex.sanfara.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galnodex.sanfara.MusicService;
import com.galnodex.sanfara.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayingActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {
    SeekBar seekBar;
    /**
     * Static, so it outlives this activity and is shared with any later instance. The ticker, call
     * listener, completion handler and seek bar all read it to decide whether to start playback.
     */
    private static Boolean isPlaying = false;
    ImageButton play_pause;
    TextView title,author, timer, timerProgress;
    /**
     * Index into MusicService.list of the current track. It is static for the same reason as
     * isPlaying, and onCreate clamps it into range.
     */
    static int position = 0;
    /**
     * Shuffle and repeat-one flags; the shuffle and repeat methods keep them from both being true.
     */
    Boolean isShuffle = false, isReapiting = false;
    TelephonyManager telephonyManager;
    /**
     * Set only when the call listener paused playback, so the end of a call resumes only playback
     * that a call interrupted.
     */
    Boolean calling = false;
    private InterstitialAd mInterstitialAd;
    /**
     * Shuffle history: the indexes already played in the current shuffle round.
     */
    List<Integer> passed = new ArrayList<>();
    /**
     * Runs the once-a-second progress ticker; onDestroy clears every callback on it.
     */
    final Handler mHandler = new Handler();
    PhoneStateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_id_interstitiel));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the ad ends the activity, because close shows a loaded ad instead of finishing.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                finish();
            }

        });

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);


        play_pause = findViewById(R.id.pause_play);
        title = findViewById(R.id.title1);
        author = findViewById(R.id.author1);
        timer = findViewById(R.id.timer1);
        timerProgress = findViewById(R.id.timerProgress);
        seekBar = findViewById(R.id.seekbar);


        Intent intent = getIntent();
        // -1 means no track was chosen, and the screen then shows the track at the stored position
        // without starting it.
        int chosenPosition = intent.getIntExtra("position", -1);

        if (chosenPosition != -1) {
            isPlaying = true;
            SetDrawable(R.drawable.pause, play_pause);

            position = chosenPosition;

            if (MusicService.media != null && MusicService.media.isPlaying())
                MusicService.media.stop();
        }

        // Clamps the stored index into the list. With an empty list, size 0 first gives -1, and
        // the next check raises it to 0.
        if (position >= MusicService.list.size())
            position = MusicService.list.size() - 1;

        if (position < 0)
            position = 0;

        // Fills the list when it is empty, so get(position) below has an entry to read.
        if (MusicService.list.isEmpty())
            MusicService.load(PlayingActivity.this, getString(R.string.artist_name));

        MusicService.media = MediaPlayer.create(PlayingActivity.this, MusicService.list.get(position).getId());
        // The seek bar is measured in milliseconds of the track, so its progress maps directly to
        // seekTo and getCurrentPosition.
        seekBar.setMax(MusicService.media.getDuration());
        MusicService.media.setOnCompletionListener(PlayingActivity.this);

        title.setText(MusicService.list.get(position).getName());
        author.setText(MusicService.list.get(position).getAuthor());
        timer.setText(MusicService.list.get(position).getTimer());
        timerProgress.setText("00:00");

        if (chosenPosition != -1)
            MusicService.media.start();

        // Clears the extra on this activity's intent, so later reads of getIntent see -1 instead
        // of the chosen position.
        getIntent().putExtra("position", -1);

        telephonyManager.listen(phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // A ringing phone or an active call pauses playback, but only if it is running.
                if ((state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) && isPlaying) {
                    isPlaying = false;
                    SetDrawable(R.drawable.play, play_pause);

                    MusicService.media.pause();
                    calling = true;
                }
                if (state == TelephonyManager.CALL_STATE_IDLE && calling) {
                    calling = false;
                    isPlaying = true;

                    SetDrawable(R.drawable.pause, play_pause);

                    MusicService.media.start();

                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);



        // Self-reposting loop that updates the seek bar and elapsed time once a second, until
        // onDestroy removes it.
        PlayingActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isPlaying) {
                    int currentPosition = MusicService.media.getCurrentPosition();
                    seekBar.setProgress(currentPosition);
                    timerProgress.setText(getTimerProgress(seekBar.getProgress()));
                }
                // Reposted even while paused, so updates resume as soon as isPlaying turns true
                // again.
                mHandler.postDelayed(this, 1000);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; the ticker sets the label for its own
                // progress changes.
                if (fromUser)
                    timerProgress.setText(getTimerProgress(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback pauses while the thumb is dragged. When it is released, playback
                // resumes at the new point if isPlaying is still true.
                if (MusicService.media != null && isPlaying)
                    MusicService.media.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MusicService.media.seekTo(seekBar.getProgress());
                if (isPlaying && MusicService.media != null)
                    MusicService.media.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, which ends the self-reposting ticker.
        mHandler.removeCallbacksAndMessages(null);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // close and show_list may already have released the player and set it to null.
        if (MusicService.media != null) {
            MusicService.media.release();
            MusicService.media = null;
        }

        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Nothing advances when playback is stopped.
        if (isPlaying) {
            if (isReapiting) {
                seekBar.setProgress(0);
                timerProgress.setText("00:00");
                // A MediaPlayer that has completed plays again from the start when started, so
                // repeat-one reuses the same player.
                MusicService.media.start();
            } else if (isShuffle) {
                Random random = new Random();
                // Draws random indexes until one not yet played is found. The track that just ended
                // counts as played. Once every index has been used, the history resets to just the
                // current track so that track is not picked again straight away, unless it is the
                // only track.
                if (!passed.contains(position))
                    passed.add(position);
                while (true) {
                    if (passed.size() >= MusicService.list.size()) {
                        passed.clear();
                        if (MusicService.list.size() > 1)
                            passed.add(position);
                    }

                    if (!passed.contains(position))
                        break;

                    position = random.nextInt(MusicService.list.size());
                    random = new Random();
                }
                passed.add(position);

                // From here the steps match next and previous: release the old player, build one
                // for the new index, reset the seek bar and labels, and start if playing.
                MusicService.media.release();
                MusicService.media = MediaPlayer.create(PlayingActivity.this, MusicService.list.get(position).getId());
                MusicService.media.setOnCompletionListener(PlayingActivity.this);

                seekBar.setProgress(0);
                timerProgress.setText("00:00");

                seekBar.setMax(MusicService.media.getDuration());
                title.setText(MusicService.list.get(position).getName());
                author.setText(MusicService.list.get(position).getAuthor());
                timer.setText(MusicService.list.get(position).getTimer());

                if (isPlaying)
                    MusicService.media.start();
            } else {
                // Advancing in order wraps from the last index back to 0.
                if (position + 1 >= MusicService.list.size()) {
                    position = 0;
                } else {
                    position += 1;
                }
                MusicService.media.release();
                MusicService.media = MediaPlayer.create(PlayingActivity.this, MusicService.list.get(position).getId());
                MusicService.media.setOnCompletionListener(PlayingActivity.this);

                seekBar.setProgress(0);
                timerProgress.setText("00:00");

                seekBar.setMax(MusicService.media.getDuration());
                title.setText(MusicService.list.get(position).getName());
                author.setText(MusicService.list.get(position).getAuthor());
                timer.setText(MusicService.list.get(position).getTimer());

                if (isPlaying)
                    MusicService.media.start();
            }
        }
    }

    public void SetDrawable(int drawable, ImageView imageView) {
        imageView.setBackgroundResource(drawable);
    }

    public String getTimerProgress(double milliseconds) {

        // The cast applies to milliseconds before the division, so both divisions are integer
        // divisions that drop the remainder.
        int minute = (int) milliseconds / 60000;
        // The whole seconds past the minutes, so 90500 ms gives 1 minute and 30 seconds.
        int second = (int) milliseconds / 1000 % 60;

        // Pads each part below 10 with a leading zero. For example, 65000 ms gives 1 and 5, so the
        // result is 01:05, and 600000 ms gives 10:00.
        if (minute >= 10 && second >= 10) {
            return minute + ":" + second;
        } else if (minute >= 10)
            return minute + ":0" + second;
        else if (second >= 10)
            return "0" + minute + ":" + second;
        else
            return "0" + minute + ":0" + second;
    }

    public void shuffle(View v) {
        // Shuffle cannot be switched on while repeat-one is on; a toast asks the user to stop
        // repeat first.
        if (isShuffle) {
            isShuffle = false;
            SetDrawable(R.drawable.no_shuffle, (ImageButton) v);
            if (MusicService.media != null)
                MusicService.media.setOnCompletionListener(PlayingActivity.this);
        } else if (!isReapiting) {
            isShuffle = true;
            SetDrawable(R.drawable.shuffle, (ImageButton) v);

            if (MusicService.media != null)
                MusicService.media.setOnCompletionListener(PlayingActivity.this);
        } else {
            Toast.makeText(PlayingActivity.this, getString(R.string.stop_repeat_one), Toast.LENGTH_SHORT).show();
        }
    }

    public void repeat(View v) {
        if (isReapiting) {
            isReapiting = false;
            SetDrawable(R.drawable.repeat, (ImageButton) v);
            if (MusicService.media != null)
                MusicService.media.setOnCompletionListener(PlayingActivity.this);
        } else {
            // Turning repeat-one on forces shuffle off and resets the shuffle button image too.
            isReapiting = true;

            SetDrawable(R.drawable.repeat_one, (ImageButton) v);
            isShuffle = false;
            SetDrawable(R.drawable.no_shuffle, findViewById(R.id.shuffle));

            // Re-attaches this activity as completion listener of the current player, as shuffle
            // does.
            if (MusicService.media != null)
                MusicService.media.setOnCompletionListener(PlayingActivity.this);
        }
    }

    public void previous(View v) {
        // Wraps from index 0 to the last index; next wraps the other way, from the last index back
        // to 0.
        if (position - 1 < 0)
            position = MusicService.list.size() - 1;
        else
            position -= 1;

        MusicService.media.release();
        MusicService.media = MediaPlayer.create(PlayingActivity.this, MusicService.list.get(position).getId());
        MusicService.media.setOnCompletionListener(PlayingActivity.this);

        seekBar.setProgress(0);
        timerProgress.setText("00:00");

        seekBar.setMax(MusicService.media.getDuration());
        title.setText(MusicService.list.get(position).getName());
        author.setText(MusicService.list.get(position).getAuthor());
        timer.setText(MusicService.list.get(position).getTimer());

        // A track change keeps the play state, so the new track starts only if the old one was
        // playing.
        if (isPlaying)
            MusicService.media.start();
    }

    public void next(View v) {
        if (position + 1 >= MusicService.list.size())
            position = 0;
        else
            position += 1;

        MusicService.media.release();
        MusicService.media = MediaPlayer.create(PlayingActivity.this, MusicService.list.get(position).getId());
        MusicService.media.setOnCompletionListener(PlayingActivity.this);


        seekBar.setProgress(0);
        timerProgress.setText("00:00");

        seekBar.setMax(MusicService.media.getDuration());
        title.setText(MusicService.list.get(position).getName());
        author.setText(MusicService.list.get(position).getAuthor());
        timer.setText(MusicService.list.get(position).getTimer());

        if (isPlaying)
            MusicService.media.start();
    }

    public void play_and_pause(View v) {
        if (isPlaying) {
            isPlaying = false;
            SetDrawable(R.drawable.play, (ImageButton) v);
            if (MusicService.media != null)
                MusicService.media.pause();

        } else {
            isPlaying = true;
            SetDrawable(R.drawable.pause, (ImageButton) v);
            // After close or show_list the player is null, so resuming builds a new one for the
            // stored position.
            if (MusicService.media != null)
                MusicService.media.start();
            else {
                MusicService.media = MediaPlayer.create(PlayingActivity.this, MusicService.list.get(position).getId());
                MusicService.media.setOnCompletionListener(PlayingActivity.this);

                seekBar.setProgress(0);
                timerProgress.setText("00:00");

                seekBar.setMax(MusicService.media.getDuration());
                title.setText(MusicService.list.get(position).getName());
                timer.setText(MusicService.list.get(position).getTimer());
                MusicService.media.start();
            }
        }
    }

    public void back(View v) {
        close();
    }

    public void show_list(View v) {
        // Cleared before leaving, so the shared static state does not report playback that no
        // longer exists.
        isPlaying = false;

        if (MusicService.media != null) {

            if (MusicService.media.isPlaying())
                MusicService.media.stop();

            MusicService.media.release();
            MusicService.media = null;
        }

        startActivity(new Intent(PlayingActivity.this, ListActivity.class));
        finish();
    }

    public void show_menu(View v) {
        PopupMenu popupMenu = new PopupMenu(PlayingActivity.this, v);
        popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Handled items return true; any other item returns false.
                switch (item.getItemId()) {
                    case R.id.note:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_to_this_app_store))));
                        return true;
                    case R.id.privacy:
                        startActivity(new Intent(PlayingActivity.this, PrivacyActivity.class));
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void startOnTheBackGround(View v) {
        // Sends the user to the home screen without finishing or pausing, so the track keeps
        // playing.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    public void close() {
        // Playback stops and the player is released before any ad shows, so onDestroy later finds
        // it null.
        isPlaying = false;

        if (MusicService.media != null) {
            if (MusicService.media.isPlaying())
                MusicService.media.stop();
            MusicService.media.release();
            MusicService.media = null;
        }

        // With a loaded ad, the activity finishes from the ad's close callback set in onCreate;
        // otherwise it finishes at once.
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
        else
            finish();
    }
}
