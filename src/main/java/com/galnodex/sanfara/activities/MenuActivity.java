/*
 * Main menu with a banner ad and public View-taking handlers that open the player, the list, the
 * privacy screen or a share chooser. Three of them show a ConfirmationClass dialog, which rates
 * the app, leaves the menu or opens a store page only when its positive button is pressed. Back
 * must be pressed twice within two seconds, and then it sends the user to the home screen instead
 * of finishing.
 */
package com.galnodex.sanfara.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galnodex.sanfara.ConfirmationClass;
import com.galnodex.sanfara.R;

public class MenuActivity extends AppCompatActivity {

    /**
     * Counts back presses in the current two-second window; a delayed task resets it to 0.
     */
    private int backPressed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        AdView adView = findViewById(R.id.banner1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void onClickPlayer(View view) {
        // Starts the player without the "position" extra that the list screen sends.
        Intent intent = new Intent(MenuActivity.this, PlayingActivity.class);
        startActivity(intent);
    }

    public void onClickList(View view) {
        Intent intent = new Intent(MenuActivity.this, ListActivity.class);
        startActivity(intent);
    }

    public void onClickShare(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // This is the same store link that the rating dialog opens.
        String urlToShare = getString(R.string.url_to_this_app_store);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, urlToShare);

        startActivity(Intent.createChooser(intent, getString(R.string.share_in)));
    }

    public void onClickLike(View view) {
        // Only the positive button acts; here it opens the store link with whatever app handles
        // ACTION_VIEW for that URI.
        new ConfirmationClass(
                getString(R.string.ask_to_rate),
                getString(R.string.asking_for_rate),
                getString(R.string.yes_rateit),
                getString(R.string.no_dont_rate),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_to_this_app_store)))); //Rate Page
                    }
                }
        ).show(getSupportFragmentManager(), "TAG");
    }

    public void onClickOut(View view) {
        new ConfirmationClass(
                getString(R.string.ask_to_out),
                getString(R.string.asking_for_out),
                getString(R.string.yes),
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // This closes only the menu; the splash screen already finished itself, so
                        // it does not reappear.
                        finish();
                    }
                }
        ).show(getSupportFragmentManager(), "TAG");
    }

    public void onClickPrivacy(View view) {
        Intent intent = new Intent(MenuActivity.this, PrivacyActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Example: the first press sets the count to 1, shows the toast and schedules a reset; a
        // second press within 2000 ms makes it 2 and opens the home screen.
        backPressed++;

        if (backPressed == 1) {
            Toast.makeText(getApplicationContext(), R.string.back_pressed_two_time, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The reset is scheduled only by the first press, so any later presses in the
                    // same window are cleared by that one task.
                    backPressed = 0;
                }
            }, 2000);
        }

        if (backPressed > 1) {
            // Going to the home screen moves the app to the background and keeps this menu alive
            // rather than destroying it.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void list_playstore(View view) {
        // Asks for confirmation before opening the store URL; choosing the negative button only
        // closes the dialog.
        new ConfirmationClass(
                getString(R.string.much_of_music),
                getString(R.string.redirection),
                getString(R.string.yes_redirectme),
                getString(R.string.no_dont_redirect),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_for_store))));
                    }
                }
        ).show(getSupportFragmentManager(), "TAG");
    }
}
