/*
 * Exercises the main menu. Its buttons start the player, list and privacy pages, offer a share
 * chooser, and ask for confirmation before opening store links or exiting; a double back press
 * goes to the home screen. Dialog tests go through confirm, which taps a button and returns the
 * latest dialog, and press, which clicks one of the dialog's buttons. Both idle the looper so
 * shown dialogs and posted clicks take effect before the asserts run.
 */
package com.galnodex.sanfara.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galnodex.sanfara.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuActivityTest extends AppTest {
    /**
     * The controller is kept so that a test can recreate the activity as a rotation would.
     */
    private ActivityController<MenuActivity> controller;
    private MenuActivity menu;

    @Before
    public void openMenu() {
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = controller.get();
    }

    @Test
    public void playerListAndPrivacyButtonsOpenTheirPagesAndTheBannerLoads() {
        // AdView.loadAd sets the banner's background, so a non-null background shows that an ad
        // request was made.
        assertNotNull(menu.findViewById(R.id.banner1).getBackground());

        tap(menu, R.string.player);
        Intent player = next(menu);
        assertEquals(PlayingActivity.class.getName(), player.getComponent().getClassName());
        // With no position extra, the player opens the remembered track paused, as
        // PlayingActivityTest checks.
        assertFalse(player.hasExtra("position"));
        tap(menu, R.string.music_list);
        assertEquals(ListActivity.class.getName(), next(menu).getComponent().getClassName());
        tap(menu, R.string.privacy);
        assertEquals(PrivacyActivity.class.getName(), next(menu).getComponent().getClassName());
    }

    @Test
    public void shareOffersTheStoreUrlInAChooser() {
        tap(menu, R.string.share);
        Intent chooser = next(menu);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(menu.getString(R.string.share_in), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(menu.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(menu.getString(R.string.url_to_this_app_store), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private AlertDialog confirm(int button) {
        tap(menu, button);
        // Idling runs the posted work that shows the dialog, so getLatestDialog returns it.
        idle(0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // This lets the work posted by the click, such as a dismissal or a launch, run before the
        // caller asserts.
        idle(0);
    }

    private void assertOpensUrl(int button, int message, int url) {
        AlertDialog dialog = confirm(button);
        assertEquals(menu.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(Color.RED, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        assertEquals(Color.RED, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent view = next(menu);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The intent's data must equal Uri.parse of the string resource exactly.
        assertEquals(Uri.parse(menu.getString(url)), view.getData());
    }

    @Test
    public void rateAndMoreMusicAskThenOpenTheStore() {
        assertOpensUrl(R.string.rate, R.string.asking_for_rate, R.string.url_to_this_app_store);
        // Rate opens this app's store page and more music opens the store page, and each first
        // asks its own question.
        assertOpensUrl(R.string.much_of_music, R.string.redirection, R.string.url_for_store);
    }

    @Test
    public void noInADialogOnlyClosesIt() {
        AlertDialog dialog = confirm(R.string.rate);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Pressing no launches nothing.
        assertNull(next(menu));
        press(confirm(R.string.out), DialogInterface.BUTTON_NEGATIVE);
        // No on the exit dialog leaves the menu open.
        assertFalse(menu.isFinishing());
    }

    @Test
    public void aDialogLeftOpenOnRotationCloses() {
        confirm(R.string.out);
        // recreate rebuilds the activity as a rotation would, and menu is rebound to the new
        // instance.
        menu = controller.recreate().get();
        idle(0);
        // No fragment tagged "TAG" may survive recreation, so the open dialog is not restored.
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("TAG"));
    }

    @Test
    public void exitAsksThenFinishesTheMenu() {
        press(confirm(R.string.out), DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsGoesHome() {
        menu.onBackPressed();
        // The first press only shows the toast and launches nothing.
        assertEquals(menu.getString(R.string.back_pressed_two_time), ShadowToast.getTextOfLatestToast());
        assertNull(next(menu));
        // After 1000 ms the second press is still inside the two-second window, so it starts the
        // home screen.
        idle(1000);
        menu.onBackPressed();
        Intent home = next(menu);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Because assertEquals compares all of getFlags, NEW_TASK must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartStay() {
        menu.onBackPressed();
        // At exactly 2000 ms the window has passed, so the second press launches nothing.
        idle(2000);
        menu.onBackPressed();
        assertNull(next(menu));
    }
}
