/*
 * Holds a shared static playlist of Music entries and a static MediaPlayer field that the screens
 * read directly. load rebuilds the list in place from the app's raw audio resources, pairing each
 * with a title and the artist name given by the caller. The splash screen calls it on start, and
 * the list screen calls it again if it finds the list empty.
 */
package com.galnodex.sanfara;

import android.content.Context;
import android.media.MediaPlayer;

import com.galnodex.sanfara.models.Music;

import java.util.ArrayList;

public class MusicService {
    /**
     * ListActivity hands this same object to its adapter, so rebuilding it in place keeps existing
     * references valid.
     */
    public static ArrayList<Music> list = new ArrayList<>();
    public static MediaPlayer media;

    public static void load(Context context, String name) {

        // Recreates the list if the public field was set to null, since it can be reassigned from
        // anywhere.
        if (list == null) {
            list = new ArrayList<>();
        }
        // Clearing first makes repeated calls give the same result: two calls still leave 19
        // entries, not 38.
        list.clear();

        // Insertion order fixes the indexes, so list position 3 means the entry built from
        // R.raw.m3.
        list.add(new Music(context, R.raw.m0, "El 3ajla eddour", name));
        list.add(new Music(context, R.raw.m1, "Ma cita", name));
        list.add(new Music(context, R.raw.m2, "Ch3andi fih", name));
        list.add(new Music(context, R.raw.m3, "No no", name));
        list.add(new Music(context, R.raw.m4, "Lacoste", name));
        list.add(new Music(context, R.raw.m5, "Marijuana", name));
        list.add(new Music(context, R.raw.m6, "Informer", name));
        list.add(new Music(context, R.raw.m7, "Oustroura Fi Eba3sis", name));
        list.add(new Music(context, R.raw.m8, "Sikou Sikou", name));
        list.add(new Music(context, R.raw.m9, "Bruder", name));
        list.add(new Music(context, R.raw.m10, "Lazouni", name));
        list.add(new Music(context, R.raw.m11, "Zouloulou", name));
        list.add(new Music(context, R.raw.m12, "Fazat", name));
        list.add(new Music(context, R.raw.m13, "3ala Mout 3ala 7aya", name));
        list.add(new Music(context, R.raw.m14, "Ferry ville", name));
        list.add(new Music(context, R.raw.m15, "Chedni Nchedek", name));
        list.add(new Music(context, R.raw.m16, "One love", name));
        list.add(new Music(context, R.raw.m17, "Nbat Nhareb", name));
        list.add(new Music(context, R.raw.m18, "J F K", name));

    }
}
