/*
 * Shows the shared playlist in a list and opens the player with the index of the tapped row. An
 * interstitial ad is requested at creation so it may be ready when the user presses back. If it
 * has loaded, closing the ad ends the screen; otherwise back finishes at once.
 */
package com.galnodex.sanfara.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galnodex.sanfara.MusicService;
import com.galnodex.sanfara.R;
import com.galnodex.sanfara.adapters.MusicAdapter;

import java.util.ArrayList;

public class ListActivity extends AppCompatActivity {

    ListView listView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_music);

        // The ad starts loading here so it has time to finish before back is pressed.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(this.getString(R.string.admob_id_interstitiel));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        listView = findViewById(R.id.list_music);

        // Fills the list when the static field has been reset or left empty without the splash
        // screen having run.
        if (MusicService.list == null) {
            MusicService.list = new ArrayList<>();
        }
        if (MusicService.list.isEmpty()) {
            MusicService.load(this, getString(R.string.artist_name));
        }

        listView.setAdapter(new MusicAdapter(this, MusicService.list));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(ListActivity.this, PlayingActivity.class);
                // The adapter position matches the insertion order from MusicService.load, so the
                // player can look up the same entry.
                intent.putExtra("position", position);
                startActivity(intent);
                // Finishing the list means back from the player does not return here.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Setting the listener before show makes closing the ad finish the activity; without it
        // the user would land back on the list.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });

        // super.onBackPressed is never called; each path ends in finish instead.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }
}
