/*
 * Checks two home-screen behaviours. Tile taps are gated by storage permission and then route to
 * their screens with a FROM code. The rating dialog follows a schedule across resumes. The first
 * test taps every tile before and after granting storage. The second registers a store activity
 * for the details URI so the dialog's OK has a target, then runs pause and resume cycles while
 * moving the stored show time back two days.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.TestSupport;
import com.zenteto.mp3cutter.ringtonemakerfree.common.AppPreferences;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.CreationActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.more.MoreActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.rating.RatingDialog;
import com.zenteto.mp3cutter.ringtonemakerfree.select.SelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void homeTilesAskForStorageThenOpenTheirScreens() {
        // setup runs the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tiles = {R.id.trim_audio_layout, R.id.merge_audio_layout, R.id.audio_converter_layout,
                R.id.video_to_audio_layout, R.id.my_creations_layout, R.id.more_layout};
        // without storage the tiles only ask for it (one request at a time) and open nothing
        for (int tile : tiles) {
            main.findViewById(tile).performClick();
        }
        // The first started intent is the permission request and the next is null, so the six taps
        // produced one request and opened no screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // With storage granted, each tap starts its screen directly, one intent per tap in tile
        // order.
        TestSupport.grantStorage();
        Class<?>[] screens = {SelectActivity.class, SelectActivity.class, SelectActivity.class,
                SelectActivity.class, CreationActivity.class, MoreActivity.class};
        // FROM codes in tile order; More's expected 0 equals getIntExtra's default, so the test
        // accepts either no extra or zero there.
        int[] codes = {10002, 10003, 10004, 10005, 10002, 0};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(codes[i], started.getIntExtra("FROM", 0));
        }
    }

    @Test
    public void ratingDialogShowsWhenDueAndOkRatesForGood() {
        // a store app that can show the page
        ResolveInfo store = new ResolveInfo();
        // The ResolveInfo needs an activity and an owning package so a query for the details
        // intent finds a handler.
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Registered for exactly the view intent with the app's own package id, which is what OK
        // is expected to send.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)), store);

        // never shown yet: due on the first resume; No closes it
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // No show time is stored yet, so the resume inside setup shows the dialog.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof RatingDialog && first.isShowing());
        first.findViewById(R.id.no_view).performClick();
        assertFalse(first.isShowing());

        // shown less than a day ago: not due
        controller.pause().resume();
        // The same instance is still the latest dialog, so this resume created none.
        assertSame(first, ShadowDialog.getLatestDialog());

        // over a day ago: due again; OK opens the store page and marks rated
        AppPreferences.getInstance().setRatingShowTime(System.currentTimeMillis() - 2 * 86400000L);
        controller.pause().resume();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        second.findViewById(R.id.ok_view).performClick();
        Intent market = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("market://details?id=" + pkg, market.getDataString());
        // The intent is aimed at the registered store package, not left to a chooser.
        assertEquals("com.android.vending", market.getComponent().getPackageName());
        assertFalse(second.isShowing());
        // OK both dismisses the dialog and stores the rated flag.
        assertTrue(AppPreferences.getInstance().isRated());

        // rated: never again
        AppPreferences.getInstance().setRatingShowTime(System.currentTimeMillis() - 2 * 86400000L);
        controller.pause().resume();
        assertSame(second, ShadowDialog.getLatestDialog());
    }
}
