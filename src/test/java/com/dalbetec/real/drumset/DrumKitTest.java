/*
 * Drives the kit screen through Robolectric as a user would: each test starts MainActivity fresh,
 * touches or clicks views at their on-screen centres, and checks the raw sounds recorded by the
 * shadow of the SoundPool held in Instrument, the toasts and dialogs shown, and MainActivity's
 * static note arrays. Those arrays and their size counters outlive an activity, so start zeroes
 * the counters before setup and tests seed them directly to set up a play list or a nearly full
 * recording. stop tears the activity down and resets Parse so the next test's Application can
 * initialize it again. Recordings are read from and written to the Drum Beat folder in external
 * storage.
 */
package com.dalbetec.real.drumset;

import android.media.SoundPool;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job of the app, run on the kit screen as the manifest starts it and used as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public class DrumKitTest {

    /** The instruments shown at start, each with the sound it plays. */
    private static final int[][] SHOWN = {
            {R.id.imgCrash2, R.raw.crash_b}, {R.id.imgSplash, R.raw.splash},
            {R.id.imgCrash1, R.raw.crash_a}, {R.id.imgRide, R.raw.ride_center},
            {R.id.imgTom, R.raw.tom_a}, {R.id.imgTom2, R.raw.tom_b}, {R.id.imgTom3, R.raw.tom_c},
            {R.id.imgClosehh, R.raw.hihat_closed}, {R.id.imgOpenHH, R.raw.hihat_open},
            {R.id.imgSnare, R.raw.snare_side}, {R.id.imgKickDrum1, R.raw.kick_a},
            {R.id.imgKickDrum2, R.raw.kick_b}, {R.id.imgTamburina, R.raw.tambourine}};
    /**
     * Load, switch, play and record buttons, each expected to be shown with a positive height.
     */
    private static final int[] CONTROLS = {R.id.imgLoad, R.id.imgSwitch, R.id.imgPlay, R.id.imgRecord};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Shadow of the static pool in Instrument; it records which raw resource ids were played.
     */
    private ShadowSoundPool sounds;
    /**
     * Folder the load dialog lists and recordings are saved to; tests write files into it
     * directly.
     */
    private File beats;

    /** Parse refuses a second initialize in one class loader; Robolectric makes an Application a test. */
    static void resetParse() throws Exception {
        // ParsePlugins.reset is not public, so it is found and opened through reflection and
        // called with a null receiver as a static method.
        Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    @Before
    public void start() throws Exception {
        // Counters are static, so without zeroing them a recording or play list from an earlier
        // test would still count.
        MainActivity.playArraySize = 0;
        MainActivity.notaArraySize = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        // The pool is a private static field of Instrument, read through reflection with a null
        // instance.
        Field pool = Instrument.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        sounds = shadowOf((SoundPool) pool.get(null));
        // Clears anything played during setup so checks see only what the test itself triggers.
        sounds.clearPlayed();
        beats = new File(Environment.getExternalStorageDirectory(), "Drum Beat");
    }

    @After
    public void stop() throws Exception {
        // Walks the activity through its end of life before Parse is reset for the next test.
        controller.pause().stop().destroy();
        resetParse();
    }

    private void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private int[] centre(int id) {
        int[] at = new int[2];
        view(id).getLocationOnScreen(at);
        // Top-left corner plus half the size gives the centre, e.g. a 80x60 view at (100, 200)
        // gives (140, 230).
        return new int[] {at[0] + view(id).getWidth() / 2, at[1] + view(id).getHeight() / 2};
    }

    private void touchAt(float x, float y) {
        // A lone ACTION_DOWN at time 0 goes through the activity's dispatch, so the app's own hit
        // test decides which instrument is under the finger; no ACTION_UP follows.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private void touch(int id) {
        int[] at = centre(id);
        touchAt(at[0], at[1]);
    }

    private int shown(int id) {
        // Resource id the image's drawable was built from, used to tell the play icon from the
        // stop icon.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private void setPlayList(long[][] notes) {
        for (int i = 0; i < notes.length; i++)
            MainActivity.playArray[i] = new Nota(notes[i][0], (int) notes[i][1]);
        MainActivity.playArraySize = notes.length;
    }

    private LinearLayout openLoadDialog() {
        click(R.id.imgLoad);
        // The dialog's llFile layout holds one button per beat and file, in the order they are
        // offered.
        return ShadowDialog.getLatestDialog().findViewById(R.id.llFile);
    }

    @Test
    public void startShowsThirteenInstrumentsAndFourControls() {
        for (int[] instrument : SHOWN)
            assertTrue(view(instrument[0]).isShown() && view(instrument[0]).getWidth() > 0);
        for (int control : CONTROLS)
            assertTrue(view(control).isShown() && view(control).getHeight() > 0);
        // Floor and cowbell start hidden; they share one slot with the tambourine, which the
        // switch button cycles.
        assertEquals(View.GONE, view(R.id.imgFloor).getVisibility());
        assertEquals(View.GONE, view(R.id.imgCowBell).getVisibility());
    }

    @Test
    public void touchPlaysTheInstrumentUnderTheFingerAndGrowsIt() {
        for (int[] instrument : SHOWN) {
            touch(instrument[0]);
            assertTrue(sounds.wasResourcePlayed(instrument[1]));
            assertNotNull(view(instrument[0]).getAnimation());
            // Cleared each round so the next check sees only its own instrument's sound.
            sounds.clearPlayed();
        }
    }

    @Test
    public void extraFingerPlaysThePointerAtTheActionIndex() {
        // The first finger goes down on the snare, then the log is cleared so only the second
        // event is judged.
        touch(R.id.imgSnare);
        sounds.clearPlayed();
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        int[][] views = {centre(R.id.imgSnare), centre(R.id.imgRide)};
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = views[i][0];
            at[i].y = views[i][1];
        }
        // Pointer index 1 shifted into the index bits marks the second pointer as the one that
        // went down: ACTION_POINTER_DOWN is 5 and the shift is 8, giving 0x105.
        int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Two pointers, the first still on the snare and the second on the ride; only the ride may
        // sound, which shows the app reads the pointer at the action index rather than pointer 0.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        assertTrue(sounds.wasResourcePlayed(R.raw.ride_center));
        assertFalse(sounds.wasResourcePlayed(R.raw.snare_side));
    }

    @Test
    public void touchOutsideEveryCircleOrOnACornerPlaysNothing() {
        View kick = view(R.id.imgKickDrum1);
        int[] at = centre(R.id.imgKickDrum1);
        // Moving 0.8 of the radius along both axes lands about 1.13 radii from the centre, inside
        // the square bounds but outside the circle: for a 100x100 kick the offset is 40 and the
        // distance about 56.6, past a radius of 50.
        float corner = 0.8f * Math.min(kick.getWidth(), kick.getHeight()) / 2;
        // One full width left of the kick's centre.
        touchAt(at[0] - kick.getWidth(), at[1]);
        touchAt(at[0] + corner, at[1] + corner);
        for (int[] instrument : SHOWN)
            assertFalse(sounds.wasResourcePlayed(instrument[1]));
    }

    @Test
    public void switchCyclesTheSharedSlotAndTheShownOnePlays() {
        // Order of the cycle from the start state, where the tambourine is the one shown.
        int[][] cycle = {{R.id.imgFloor, R.raw.floor}, {R.id.imgCowBell, R.raw.cowbell},
                {R.id.imgTamburina, R.raw.tambourine}};
        for (int[] next : cycle) {
            click(R.id.imgSwitch);
            for (int[] other : cycle)
                assertEquals(other == next, view(other[0]).getVisibility() == View.VISIBLE);
            touch(next[0]);
            assertTrue(sounds.wasResourcePlayed(next[1]));
            // Only one of the three slot sounds played, so a hidden instrument at the same spot
            // does not sound as well.
            assertEquals(1, sounds.getResourcePlaybacks(R.raw.floor).size()
                    + sounds.getResourcePlaybacks(R.raw.cowbell).size()
                    + sounds.getResourcePlaybacks(R.raw.tambourine).size());
            sounds.clearPlayed();
        }
    }

    @Test
    public void recordKeepsTouchedBeatsAndSavesThemInOrder() throws Exception {
        // Seeds seven dummy notes (one shared Nota object in every slot); the saved file holding
        // just two notes shows that starting a recording discards them.
        Arrays.fill(MainActivity.notaArray, new Nota(5, 3));
        MainActivity.notaArraySize = 7;
        click(R.id.imgRecord);
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
        assertNotNull(view(R.id.imgRecord).getAnimation());
        touch(R.id.imgSnare);
        touch(R.id.imgKickDrum1);
        click(R.id.imgRecord);
        assertNull(view(R.id.imgRecord).getAnimation());

        File[] saved = beats.listFiles();
        assertEquals(1, saved.length);
        // Saved as RCD_ followed by digits and .txt.
        assertTrue(saved[0].getName().matches("RCD_\\d+\\.txt"));
        assertEquals("Recording saved as " + saved[0].getName(), ShadowToast.getTextOfLatestToast());
        List<String> lines = Files.readAllLines(saved[0].toPath());
        // One "moment index" line per touched beat, then a "-1 -1" line ending the file.
        assertEquals(3, lines.size());
        String[] snare = lines.get(0).split(" "), kick = lines.get(1).split(" ");
        // The snare is saved as 9 and the first kick as 10, their positions in SHOWN.
        assertEquals("9", snare[1]);
        assertEquals("10", kick[1]);
        assertTrue(Long.parseLong(snare[0]) <= Long.parseLong(kick[0]));
        assertEquals("-1 -1", lines.get(2));
    }

    @Test
    public void recordingStopsAndSavesItselfAtTheLimit() throws Exception {
        click(R.id.imgRecord);
        // Seeded after recording starts, so the start's reset does not undo it.
        Arrays.fill(MainActivity.notaArray, new Nota(5, 3));
        // One short of the limit, so a single touch fills the array.
        MainActivity.notaArraySize = MainActivity.MAX_NOTA_ARRAY_SIZE - 1;
        touch(R.id.imgSnare);
        assertTrue(ShadowToast.showedToast("Reached maximum number of instrument beats"));
        assertNull(view(R.id.imgRecord).getAnimation());
        List<String> lines = Files.readAllLines(beats.listFiles()[0].toPath());
        // The file holds all MAX_NOTA_ARRAY_SIZE notes plus the "-1 -1" end line, and its last
        // note is the snare just touched.
        assertEquals(MainActivity.MAX_NOTA_ARRAY_SIZE + 1, lines.size());
        assertTrue(lines.get(MainActivity.MAX_NOTA_ARRAY_SIZE - 1).endsWith(" 9"));
        touch(R.id.imgSnare);
        // Recording has stopped, so a further touch no longer adds a note.
        assertEquals(MainActivity.MAX_NOTA_ARRAY_SIZE, MainActivity.notaArraySize);
    }

    @Test
    public void builtInBeatReplacesThePlayListThroughTheCodeMapping() {
        // Six placeholder notes, so a shorter result shows the beat replaced the list instead of
        // adding to it.
        setPlayList(new long[][] {{0, 1}, {1, 1}, {2, 1}, {3, 1}, {4, 1}, {5, 1}});
        LinearLayout list = openLoadDialog();
        // Child 2 is the button labelled Beat 3.
        list.getChildAt(2).performClick();
        // Five entries, the last with index -1 at moment 1000.
        long[][] expected = {{0, 10}, {0, 8}, {500, 9}, {500, 8}, {1000, -1}};
        assertEquals(expected.length, MainActivity.playArraySize);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], MainActivity.playArray[i].moment);
            assertEquals(expected[i][1], MainActivity.playArray[i].index);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadOffersTheBeatsThenEachFileAndAFileLoadsItsPairsUntilMinusOne() throws Exception {
        // Makes the folder and a subfolder in it; the subfolder gets no button, as the count of
        // ten shows.
        assertTrue(new File(beats, "sub").mkdirs());
        try (FileWriter w = new FileWriter(new File(beats, "RCD_1.txt"))) {
            w.write("0 3\n250 12\n-1 -1\n");
        }
        LinearLayout list = openLoadDialog();
        assertEquals("Choose record", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        // Nine built-in beats followed by one button per file.
        assertEquals(10, list.getChildCount());
        for (int i = 0; i < 9; i++)
            assertEquals("Beat " + (i + 1), ((Button) list.getChildAt(i)).getText().toString());
        assertEquals("RCD_1.txt", ((Button) list.getChildAt(9)).getText().toString());
        list.getChildAt(9).performClick();
        // The "-1 -1" line ends the read and is not stored, so two notes remain.
        assertEquals(2, MainActivity.playArraySize);
        assertEquals(250, MainActivity.playArray[1].moment);
        assertEquals(12, MainActivity.playArray[1].index);
        assertEquals("Recording loaded. Press the green arrow to play it.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fileGoneOrNotEndedByMinusOneLeavesTheListEmptyAndTheDialogOpen() throws Exception {
        // An empty file is enough to get a button; it is deleted after the dialog lists it so the
        // click finds nothing.
        assertTrue(beats.mkdirs());
        File gone = new File(beats, "RCD_2.txt");
        assertTrue(gone.createNewFile());
        setPlayList(new long[][] {{0, 9}});
        LinearLayout list = openLoadDialog();
        assertTrue(gone.delete());
        list.getChildAt(9).performClick();
        // A failed load leaves the list empty, not the one note seeded before.
        assertEquals(0, MainActivity.playArraySize);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first text lacks the "-1 -1" end line; the second has a word where a number belongs.
        for (String text : new String[] {"0 3\n250 12\n", "0 3\nkick 12\n-1 -1\n"}) {
            Files.write(gone.toPath(), text.getBytes());
            // The dialog is reopened each round; RCD_2.txt is child 9, after the nine beats.
            openLoadDialog().getChildAt(9).performClick();
            assertEquals(0, MainActivity.playArraySize);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void loadWhilePlayingStopsPlaybackAndResetsPlay() {
        // Notes 5000 ms apart, so playback is still running when the dialog opens.
        setPlayList(new long[][] {{0, 9}, {5000, 10}});
        click(R.id.imgPlay);
        assertEquals(R.drawable.btn_stop, shown(R.id.imgPlay));
        openLoadDialog();
        // Opening the load dialog stops playback and puts the play icon back.
        assertEquals(R.drawable.btn_play, shown(R.id.imgPlay));
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.imgPlay);
        // The toast shows the next click starts playback again rather than stopping it.
        assertEquals("Playing record", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playWithNothingLoadedSaysSo() {
        click(R.id.imgPlay);
        assertEquals("No recording loaded", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_play, shown(R.id.imgPlay));
    }

    @Test
    public void playLoopsTheNotesInOrderAndARecordingKeepsThem() throws Exception {
        // The -1 note at 40 ms ends a pass; recording is started first so the played notes are
        // kept in notaArray.
        setPlayList(new long[][] {{0, 9}, {20, 10}, {40, -1}});
        click(R.id.imgRecord);
        click(R.id.imgPlay);
        assertEquals(R.drawable.btn_stop, shown(R.id.imgPlay));
        assertEquals("Playing record", ShadowToast.getTextOfLatestToast());
        // Polls in real time for up to 5 seconds, sleeping 5 ms and running posted work each
        // round, until four notes are recorded, which needs two passes.
        for (long end = System.currentTimeMillis() + 5000;
                MainActivity.notaArraySize < 4 && System.currentTimeMillis() < end; idle())
            Thread.sleep(5);
        click(R.id.imgPlay);
        assertEquals(R.drawable.btn_play, shown(R.id.imgPlay));
        assertEquals("Stopping record", ShadowToast.getTextOfLatestToast());
        // Two passes of snare then kick show the list looping in order.
        int[] order = {9, 10, 9, 10};
        for (int i = 0; i < order.length; i++)
            assertEquals(order[i], MainActivity.notaArray[i].index);
        assertTrue(sounds.wasResourcePlayed(R.raw.snare_side));
        assertTrue(sounds.wasResourcePlayed(R.raw.kick_a));
    }

    @Test
    public void optionsMenuHoldsSettings() {
        // A fake menu for the activity to inflate its options into.
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
    }

    @Test
    public void backClosesTheActivity() {
        // A full down and up press of Back, as the key would arrive.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
