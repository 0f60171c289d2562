/*
 * Holds a track's raw resource id, name, author and display duration. The constructor opens the
 * track with MediaPlayer only to read its length in milliseconds, formats it through the numeric
 * setTimer, then releases the player.
 */
package com.galnodex.sanfara.models;

import android.content.Context;
import android.media.MediaPlayer;

public class Music {

    private int id;
    private String name, author, timer;
    private Context context;

    public Music(Context context, int id, String name, String author) {
        this.id = id;
        this.name = name;
        this.author =  author;
        MediaPlayer mp = MediaPlayer.create(context, id);
        setTimer(mp.getDuration());
        // Only the duration is kept, so the player's resources are freed at once.
        mp.release();
    }

    // Formats a duration in milliseconds as mm:ss
    public void setTimer(double duration){
        String timer;
        int minute = (int) duration / 60000;
        // The cast applies before dividing, so both are integer divisions: 125000 ms gives minute
        // 2 and second 5, shown as 02:05.
        int second = (int) duration / 1000 % 60;

        if(minute >= 10 && second >= 10){
            timer = minute + ":" + second;
        } else if (minute >= 10){
            timer = minute + ":0" + second;
        } else if(second >= 10){
            timer = "0" + minute + ":" + second;
        } else {
            timer = "0" + minute + ":0" + second;
        }
        this.timer = timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getTimer() {
        return timer;
    }

    public int getId() {
        return id;
    }
}
