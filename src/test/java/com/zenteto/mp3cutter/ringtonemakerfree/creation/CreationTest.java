/*
 * Drives the My creations screen end to end under Robolectric. Each test writes real tones into a
 * type's storage folder, registers their duration with the shadow metadata reader and the shadow
 * media player, and opens CreationActivity with the intent its start method sends. It then waits
 * for the current tab's list to fill. Row actions go through the row's more button and the dialog
 * that button shows, so click always acts on the latest dialog. The set-as tests need the fake
 * media provider and the write-settings app op set before the menu is used, and the one controller
 * is destroyed after each test.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.TestSupport;
import com.zenteto.mp3cutter.ringtonemakerfree.common.SizeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.common.StoragePaths;
import com.zenteto.mp3cutter.ringtonemakerfree.common.TimeFormatter;
import com.zenteto.mp3cutter.ringtonemakerfree.creation.adapter.CreationPagerAdapter;
import com.zenteto.mp3cutter.ringtonemakerfree.glide.CoverModel;
import com.zenteto.mp3cutter.ringtonemakerfree.play.view.AudioPlayDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/** My creations (tabs, rows, row menu) and the preview dialog a row's play opens. */
@RunWith(RobolectricTestRunner.class)
public class CreationTest {

    /**
     * Shared application context; CreationActivity.start launches from it, so the started intent
     * is read back from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null when a test fails before open runs, which is why tearDown checks it.
     */
    private ActivityController<CreationActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Real 2 s tones in the type's folder; the device's metadata reader and player know their length. */
    private File[] makeCreations(int type, String... names) throws Exception {
        // One file per name, each 2 s long, placed in the directory StoragePaths gives for the
        // type so that type's tab lists it.
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = TestSupport.makeAudio(new File(StoragePaths.getDirectory(type)), names[i], 2);
            String path = files[i].getAbsolutePath();
            // The duration is measured from the written file rather than taken as 2000 ms, so the
            // metadata, the player and the formatted description all agree.
            int ms = TestSupport.durationMs(files[i]);
            // Without this entry the shadow retriever has no duration for the path, and the row
            // could show no length.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
            // Registering media info lets the shadow player prepare and play this path for that
            // length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
        return files;
    }

    /** Opens My creations with the intent CreationActivity.start sends; returns the FROM tab's list. */
    private ListView open(int type, int rows) throws Exception {
        // start only records the intent on the application's shadow; getNextStartedActivity pops
        // it, so the activity gets the same extras the app sends.
        CreationActivity.start(app, type);
        controller = Robolectric.buildActivity(CreationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // The list belongs to the fragment on the pager's current page, which is the tab picked by
        // the type passed to start.
        ViewPager pager = controller.get().findViewById(R.id.creation_view_pager);
        View page = ((CreationPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView();
        ListView list = page.findViewById(R.id.audio_list_view);
        // Rows load asynchronously, so the looper idles until exactly rows children are laid out;
        // a different count makes the wait fail instead of returning a half-filled list.
        TestSupport.idleUntil(() -> list.getChildCount() == rows);
        return list;
    }

    /**
     * Menu entries and confirmations all live in dialogs, so the view is looked up in the most
     * recently shown one.
     */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * row is a child index in the laid-out list; its more button opens the menu dialog that item
     * is tapped in.
     */
    private static void menu(ListView list, int row, int item) {
        list.getChildAt(row).findViewById(R.id.more_view).performClick();
        click(item);
    }

    /** Settings.System.canWrite (PermissionUtil.checkWriteSettingsPermission) reads the write-settings app op. */
    private void allowWriteSettings(boolean allowed) {
        // MODE_ERRORED makes canWrite report false, which sends the set-as action to the system
        // write-settings screen instead of writing the setting.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void folderFilesShowInTheirTab() throws Exception {
        File file = makeCreations(10009, "ring.mp3")[0];
        ListView list = open(10009, 1);
        ViewPager pager = controller.get().findViewById(R.id.creation_view_pager);
        // The pager holds 13 tabs, and type 10009 opens on the one titled Split.
        assertEquals(13, pager.getAdapter().getCount());
        assertEquals("Split", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        View row = list.getChildAt(0);
        assertEquals("ring", ((TextView) row.findViewById(R.id.title_view)).getText().toString());
        // The description is size, duration and upper-case format joined by three spaces, using
        // the same formatters the adapter is expected to use.
        assertEquals(SizeFormatter.format(file.length()) + "   " + TimeFormatter.format(TestSupport.durationMs(file))
                + "   MP3", ((TextView) row.findViewById(R.id.description_view)).getText().toString());
        // The row's cover loads through the manifest's Glide module.
        assertFalse(Glide.get(app).getRegistry().getModelLoaders(new CoverModel(file.getPath())).isEmpty());
    }

    @Test
    public void setAsRingtoneMakesFileTheDefaultRingtone() throws Exception {
        // The fake provider keeps every inserted ContentValues in media.rows, so the last entry is
        // what the set action wrote.
        TestSupport.MediaProvider media = TestSupport.installMediaProvider();
        allowWriteSettings(true);
        String path = makeCreations(10002, "ring.mp3")[0].getAbsolutePath();
        menu(open(10002, 1), 0, R.id.set_as_ringtone_and_more_view);
        click(R.id.ringtone_view);
        ContentValues row = media.rows.get(media.rows.size() - 1);
        assertEquals(path, row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The expected id is the row count, so the fake provider numbers rows from 1 in insertion
        // order, and the default ringtone must point at that content row.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(path), media.rows.size()),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Permission is revoked only after the screen opens, which shows the check happens at tap
     * time, not at launch.
     */
    @Test
    public void setAsNeedsWriteSettingsAndMapsNotificationAndAlarm() throws Exception {
        TestSupport.MediaProvider media = TestSupport.installMediaProvider();
        String path = makeCreations(10002, "ring.mp3")[0].getAbsolutePath();
        ListView list = open(10002, 1);
        allowWriteSettings(false);
        menu(list, 0, R.id.set_as_ringtone_and_more_view);
        click(R.id.ringtone_view);
        // Without permission the ringtone tap opens the manage-write-settings screen and inserts
        // nothing.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(media.rows.isEmpty());

        allowWriteSettings(true);
        menu(list, 0, R.id.set_as_ringtone_and_more_view);
        click(R.id.notification_view);
        // The notification default is kept here to check that setting the alarm afterwards leaves
        // it alone.
        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION);
        assertTrue(media.rows.get(0).getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        menu(list, 0, R.id.set_as_ringtone_and_more_view);
        click(R.id.alarm_tone_view);
        // Still row 0 after the second set: that same row now carries the alarm flag and no longer
        // the notification flag.
        ContentValues alarm = media.rows.get(0);
        assertTrue(alarm.getAsBoolean(MediaStore.Audio.Media.IS_ALARM) && !alarm.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        assertEquals(notification, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
        // Id 1 is the first and only row in this test.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(path), 1),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
        // The ringtone default was never set in this test, so it stays null.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void deleteRemovesRowAndFileAndDeleteAllEmptiesTab() throws Exception {
        File[] files = makeCreations(10014, "a.mp3", "b.mp3");
        ListView list = open(10014, 2);
        // The title is read from the row, because list order is not assumed to follow creation
        // order.
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.title_view)).getText().toString();
        menu(list, 0, R.id.delete_view);
        click(R.id.positive_view);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        // The file named after the deleted row's title must be gone from the folder, not just from
        // the list.
        assertFalse(new File(files[0].getParent(), first + ".mp3").exists());
        // The adapter already holds one item; idle until the list view lays out one child before
        // row 0 is used again.
        TestSupport.idleUntil(() -> list.getChildCount() == 1);

        menu(list, 0, R.id.delete_all_view);
        click(R.id.positive_view);
        // The empty layout is a sibling of the list inside the fragment's page.
        View page = (View) list.getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_layout).getVisibility());
        // File removal may finish later than the UI update, so the wait is on the folder emptying.
        TestSupport.idleUntil(() -> files[0].getParentFile().list().length == 0);
    }

    @Test
    public void shareSendsStreamAnotherAppCanOpen() throws Exception {
        File file = makeCreations(10010, "song.mp3")[0];
        menu(open(10010, 1), 0, R.id.share_view);
        // The started activity is a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the stream through the content resolver checks that the URI resolves, and the
        // byte count must equal the file length.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertEquals(file.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void rowPlayOpensPreviewThatPlaysPausesAndClosesAtEnd() throws Exception {
        File file = makeCreations(10003, "song.mp3")[0];
        // One-element array so the create listener lambda can hand out the player the dialog
        // builds.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        open(10003, 1).getChildAt(0).findViewById(R.id.play_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AudioPlayDialog && dialog.isShowing());
        // Playback starts by itself once the player is prepared, so the test idles until then.
        TestSupport.idleUntil(() -> player[0].isPlaying());
        ImageView playPause = dialog.findViewById(R.id.play_pause_view);
        playPause.performClick();
        assertFalse(player[0].isPlaying());
        // Paused, the button shows the play_play icon.
        assertEquals(R.mipmap.play_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(player[0].isPlaying());
        // Idling past the 2 s length plus a 500 ms margin lets completion fire, and completion
        // dismisses the dialog.
        ShadowLooper.idleMainLooper(TestSupport.durationMs(file) + 500, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void previewOfUnplayableFileClosesWithErrorToast() throws Exception {
        File[] files = makeCreations(10004, "bad.mp3");
        // addException makes setting this path as the data source throw, so the player can never
        // prepare.
        ShadowMediaPlayer.addException(DataSource.toDataSource(files[0].getAbsolutePath()), new IOException("bad"));
        open(10004, 1).getChildAt(0).findViewById(R.id.play_view).performClick();
        // The dialog closes itself on the failure; once it is hidden, the latest toast must be the
        // play-error string.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.audio_play_play_error), ShadowToast.getTextOfLatestToast());
    }
}
