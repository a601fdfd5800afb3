/*
 * Drives SelectActivity under Robolectric against a media store that TestSupport fakes. The test
 * object itself is registered on the default EventBus, so ReverseSelectEvent and AudioListState
 * posts are caught in the events list. Each test seeds files, opens the screen through open() with
 * a FROM extra, and waits in loaded() until the list adapter holds the expected rows. It then
 * clicks rows and checks either the next started intent or the caught events. tearDown must
 * unregister, destroy whichever controller is current and clear the SelectionManager singleton, so
 * a selection left by one test does not carry into the next.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenteto.mp3cutter.ringtonemakerfree.R;
import com.zenteto.mp3cutter.ringtonemakerfree.TestSupport;
import com.zenteto.mp3cutter.ringtonemakerfree.ZenteToApplication;
import com.zenteto.mp3cutter.ringtonemakerfree.convert.ConvertActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.MergeActivity;
import com.zenteto.mp3cutter.ringtonemakerfree.merge.event.AudioListState;
import com.zenteto.mp3cutter.ringtonemakerfree.reverse.event.ReverseSelectEvent;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;
import com.zenteto.mp3cutter.ringtonemakerfree.select.model.VideoItem;
import com.zenteto.mp3cutter.ringtonemakerfree.select.selection.SelectionManager;
import com.zenteto.mp3cutter.ringtonemakerfree.video.VideoToAudioActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The selection screen lists the device's audio and videos and sends a pick where its FROM
 * code says; merge mode collects a selection; the file browser walks folders.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectTest {
    /**
     * Holds the audio and video files that the fake media store points at; JUnit deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Fake provider installed fresh in setUp; add() records a row of title, path, duration in ms
     * and size under a content URI.
     */
    private TestSupport.MediaProvider media;
    /**
     * Null until open() runs, which is why tearDown checks before destroying; a test that opens a
     * second screen overwrites it, and only the last one is destroyed there.
     */
    private ActivityController<SelectActivity> controller;
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onReverse(ReverseSelectEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onAudioList(AudioListState event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        media = TestSupport.installMediaProvider();
        // Registration needs at least one @Subscribe method on this class, which onReverse and
        // onAudioList provide.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.destroy();
        }
        // The selection lives in a singleton outside the activity, so destroying the controller
        // alone would not empty it.
        SelectionManager.getInstance().clear();
    }

    /** Two real audio files listed in the media store as "one" and "two". */
    private List<File> addAudios() throws Exception {
        List<File> files = new ArrayList<>();
        for (String name : new String[]{"one", "two"}) {
            // Each file is a real 1 s mp3, and its row gets 1000 ms and the file's true length, so
            // path and size read back from a pick match the file on disk.
            File file = TestSupport.makeAudio(temp.getRoot(), name + ".mp3", 1);
            media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, name, file.getPath(), 1000, file.length());
            files.add(file);
        }
        return files;
    }

    private SelectActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so views exist and
        // are laid out before the test touches them.
        controller = Robolectric.buildActivity(SelectActivity.class, intent).setup();
        return controller.get();
    }

    private SelectActivity open(int from) {
        return open(new Intent().putExtra("FROM", from));
    }

    private ListView loaded(int id, int count) throws Exception {
        final ListView list = controller.get().findViewById(id);
        // Waits until the adapter reports exactly count rows, so clicks never land before the rows
        // exist; a wrong count keeps it waiting.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call gives the next one, and null
        // when nothing more was started.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void convertTileGalleryPreviewsAndPicks() throws Exception {
        List<File> files = addAudios();
        // The static start() gets the application context, and its intent is taken from the
        // application's shadow, so the screen opens with exactly the intent start() builds.
        SelectActivity.start(ZenteToApplication.getInstance(), 10004);
        SelectActivity activity = open(shadowOf(ZenteToApplication.getInstance()).getNextStartedActivity());
        ListView list = loaded(R.id.audio_list_view, 2);
        assertEquals("Audio converter", ((TextView) activity.findViewById(R.id.title_view)).getText().toString());

        AudioItem first = (AudioItem) list.getAdapter().getItem(0);
        // Gives the shadow player a 60 s length for the first row's path; without media info
        // registered for a data source the shadow player cannot prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getPath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        list.getChildAt(0).findViewById(R.id.play_view).performClick();
        // Runs the main-looper work the player posts before the status is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Play sets the item's status to 2 and shows the playing view; a click on that view brings
        // the status to 1 and the play button back.
        assertEquals(2, first.getStatus());
        View playing = list.getChildAt(0).findViewById(R.id.playing_view);
        assertEquals(View.VISIBLE, playing.getVisibility());
        playing.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, first.getStatus());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.play_view).getVisibility());

        // In this mode a row click starts the next screen and leaves the selection screen open.
        shadowOf(list).performItemClick(1);
        Intent started = nextStarted();
        assertEquals(ConvertActivity.class.getName(), started.getComponent().getClassName());
        AudioItem picked = (AudioItem) started.getSerializableExtra("AUDIO");
        assertEquals(files.get(1).getPath(), picked.getPath());
        // The extension is taken from the file name "two.mp3".
        assertEquals("mp3", picked.getExtension());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void toolSelectButtonPostsItsEventAndCloses() throws Exception {
        addAudios();
        // With this FROM a row click posts a ReverseSelectEvent carrying the item, finishes, and
        // starts no screen.
        SelectActivity activity = open(20010);
        shadowOf(loaded(R.id.audio_list_view, 2)).performItemClick(0);
        assertEquals(1, events.size());
        assertEquals("one", ((ReverseSelectEvent) events.get(0)).getAudio().getTitle());
        assertTrue(activity.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void mergeModeNeedsTwoAndHandsTheSelectionOn() throws Exception {
        addAudios();
        SelectActivity activity = open(10003);
        ListView list = loaded(R.id.audio_list_view, 2);
        TextView next = activity.findViewById(R.id.next_view);
        RecyclerView panel = activity.findViewById(R.id.audio_selected_list_view);
        assertEquals(View.VISIBLE, next.getVisibility());
        // In merge mode the Next button shows the selection size from the start.
        assertEquals("Next (0)", next.getText().toString());

        // Row 1 ("two") is clicked first; the list handed on keeps click order, not list order,
        // which is why it comes back as two then one.
        shadowOf(list).performItemClick(1);
        assertEquals("Next (1)", next.getText().toString());
        assertEquals(1, panel.getAdapter().getItemCount());
        // With one item selected, Next only shows the toast and the screen stays.
        next.performClick();
        assertEquals(activity.getString(R.string.select_merge_requires_two_audio), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        shadowOf(list).performItemClick(0);
        assertEquals("Next (2)", next.getText().toString());
        assertEquals(2, panel.getAdapter().getItemCount());
        next.performClick();
        Intent started = nextStarted();
        assertEquals(MergeActivity.class.getName(), started.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<AudioItem> items = (ArrayList<AudioItem>) started.getSerializableExtra("AUDIO_LIST");
        assertEquals("two", items.get(0).getTitle());
        assertEquals("one", items.get(1).getTitle());
        assertTrue(activity.isFinishing());
        // The first screen is destroyed here because open() overwrites controller, and tearDown
        // would only see the second.
        controller.destroy();

        // From the merge screen's add button the selection goes back as an event.
        activity = open(20003);
        list = loaded(R.id.audio_list_view, 2);
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        // A panel row's remove button takes it out of the selection.
        panel = activity.findViewById(R.id.audio_selected_list_view);
        // The condition is true at once; the call is made only for its idle pass, so the panel has
        // rows before getChildAt(0) is read.
        TestSupport.idleUntil(() -> true);
        // Trace: clicks on rows 0 and 1 gave [one, two]; removing panel row 0 leaves [two];
        // clicking row 0 again below gives [two, one], the order asserted.
        panel.getChildAt(0).findViewById(R.id.remove_view).performClick();
        next = activity.findViewById(R.id.next_view);
        assertEquals("Next (1)", next.getText().toString());
        shadowOf(list).performItemClick(0);
        next.performClick();
        // Only AudioListState is posted in this run, so the first caught event is the merge
        // result.
        ArrayList<AudioItem> picked = ((AudioListState) events.get(0)).getAudioList();
        assertEquals(2, picked.size());
        assertEquals("two", picked.get(0).getTitle());
        assertEquals("one", picked.get(1).getTitle());
        assertTrue(activity.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void fileBrowserWalksFoldersAndRoutesAPickedFile() throws Exception {
        // The browser reads real files under Robolectric's external storage; notes.txt is there to
        // show that non-audio files are left out of the listing.
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        File tune = TestSupport.makeAudio(music, "tune.mp3", 1);
        new File(music, "notes.txt").createNewFile();
        SelectActivity activity = open(10004);
        ViewPager pager = activity.findViewById(R.id.select_view_pager);
        // This FROM gives two pages, the media list and the file browser; the video FROM in the
        // last test gives one.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // The browser fragment's view exists only once the pager has built page 1.
        TestSupport.idleUntil(() -> browserList() != null);
        ListView files = browserList();

        int top = files.getAdapter().getCount();
        // Folder rows end in "/", so "Music/" finds the folder among whatever else the storage
        // root holds; top is kept to check that back restores the root listing.
        int folder = -1;
        for (int i = 0; i < top; i++) {
            if ("Music/".equals(files.getAdapter().getItem(i))) {
                folder = i;
            }
        }
        assertTrue(folder >= 0);
        shadowOf(files).performItemClick(folder);
        assertEquals(1, files.getAdapter().getCount());
        assertEquals("tune.mp3", files.getAdapter().getItem(0));
        // The first back goes up one folder rather than finishing the screen.
        pressBack(activity);
        assertFalse(activity.isFinishing());
        assertEquals(top, files.getAdapter().getCount());

        shadowOf(files).performItemClick(folder);
        // After re-entering Music, row 0 is tune.mp3, the only audio file there.
        shadowOf(files).performItemClick(0);
        Intent started = nextStarted();
        assertEquals(ConvertActivity.class.getName(), started.getComponent().getClassName());
        AudioItem picked = (AudioItem) started.getSerializableExtra("AUDIO");
        assertEquals("tune", picked.getTitle());
        assertEquals("mp3", picked.getExtension());
        assertEquals(tune.getAbsolutePath(), picked.getPath());
        assertEquals(tune.length(), picked.getSize());

        // The browser stays in Music after the pick, so one back goes up and a second one at the
        // root finishes.
        pressBack(activity);
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoTileListsVideosAndOpensVideoToAudio() throws Exception {
        File clip = TestSupport.makeVideo(temp.getRoot(), "clip.mp4", 1);
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip", clip.getPath(), 1000, clip.length());
        addAudios();
        SelectActivity activity = open(10005);
        // The pager has one page here, and the video list shows only the clip, although two audios
        // are also in the store.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.select_view_pager)).getAdapter().getCount());
        shadowOf(loaded(R.id.video_list_view, 1)).performItemClick(0);
        Intent started = nextStarted();
        assertEquals(VideoToAudioActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(clip.getPath(), ((VideoItem) started.getSerializableExtra("VIDEO")).getPath());
    }

    private ListView browserList() {
        // Returns the list of the first FileBrowserFragment that has a view, or null while the
        // pager has not built it; the idleUntil above relies on that null.
        for (android.support.v4.app.Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FileBrowserFragment && fragment.getView() != null) {
                return findList(fragment.getView());
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first ListView met, the view itself included.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static void pressBack(SelectActivity activity) {
        // Both halves are sent because Activity acts on back at key up, after tracking it from key
        // down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
