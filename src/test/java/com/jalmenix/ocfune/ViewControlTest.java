/*
 * Exercises the Android host layer rather than game screens: phone.view() reports what the
 * activity shows ("game", "video …"), and tests drive it with taps, BACK, static OcCourse calls
 * and Robolectric shadows for dialogs, the main looper and started activities. The phone is kept
 * in a field so @After closes it even when an assertion fails, and start launches, skips the intro
 * and waits for the main menu.
 */
package com.jalmenix.ocfune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.jalmenix.device.Phone;
import com.jalmenix.ocfun.MainMenuScreen;
import com.jalmenix.ocfun.OcCourse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Android host's own handlers: the intro and streamed videos' gestures, the App-ID dialog, review and offline requests. */
@RunWith(RobolectricTestRunner.class)
public class ViewControlTest {
    /**
     * The view string shown right after launch while the intro plays.
     */
    static final String INTRO = "video android.resource://com.jalmenix.ocfune/raw/xdfg";

    private Phone phone;

    @After
    public void close() {
        // Null when a test failed before it launched a phone.
        if (phone != null) phone.close();
    }

    /** Launches, skips the intro with BACK and waits for the main menu. */
    private void start() throws Exception {
        phone = new Phone(null).launch();
        phone.back();
        // Up to 300 frames without an assertion; callers check what they need afterwards.
        for (int i = 0; i < 300 && !(phone.screen() instanceof MainMenuScreen); i++) phone.frame();
    }

    /** Frames for a video's full length and half a second more (a video's time is counted in frames). */
    private void videoTimePasses() throws InterruptedException {
        phone.frames(220);
    }

    // A tap pauses the intro, which then stays; BACK skips it; a streamed video then pauses on the first tap, plays on the next and ends.
    @Test
    public void aTapPausesAndTheNextPlays() throws Exception {
        phone = new Phone(null).launch();
        // One tap pauses the intro; after a full video time it is still shown, so a paused video
        // does not end by itself.
        phone.tap(640, 360);
        videoTimePasses();
        assertEquals(INTRO, phone.view());
        phone.back();
        assertEquals("game", phone.view());

        OcCourse.showVideo(2005);
        // One frame lets the video request take effect.
        phone.frame();
        assertTrue(phone.view().startsWith("video "));
        // The first tap pauses the streamed video, which then outlasts its length.
        phone.tap(640, 360);
        videoTimePasses();
        assertTrue(phone.view().startsWith("video "));
        // The next tap plays it again, and it ends within the video time.
        phone.tap(640, 360);
        videoTimePasses();
        assertEquals("game", phone.view());
    }

    // A double tap skips the intro at once; BACK closes a streamed video at once.
    @Test
    public void aDoubleTapAndBackSkipTheVideo() throws Exception {
        phone = new Phone(null).launch();
        // Two taps in a row count as a double tap and skip the intro without any frame between.
        phone.tap(640, 360);
        phone.tap(640, 360);
        assertEquals("game", phone.view());
        for (int i = 0; i < 300 && !(phone.screen() instanceof MainMenuScreen); i++) phone.frame();

        OcCourse.showVideo(2003);
        phone.frame();
        assertTrue(phone.view().startsWith("video "));
        phone.back();
        assertEquals("game", phone.view());
    }

    // The App-ID dialog (no game caller; the host interface is called) shows the saved device id, offline too; OK returns to the game.
    @Test
    public void theAppIdDialogShowsTheDeviceId() throws Exception {
        start();
        // Turned off to show the dialog appears offline too.
        phone.network("off");
        phone.activity().showAppID();
        // One frame lets the dialog be shown.
        phone.frame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("App-ID!", shadowOf(dialog).getTitle().toString());
        String did = phone.activity().getPreferences(0).getString("did", "");
        // The stored id must have the checked form and is the same string the dialog's message
        // shows.
        assertTrue(did, did.matches("EAND_5ea1c0de0f0e1234111[0-8]{10}"));
        assertEquals(did, shadowOf(dialog).getMessage().toString());
        // Pressing OK closes the dialog and leaves the game view.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.frame();
        assertFalse(dialog.isShowing());
        assertEquals("game", phone.view());
    }

    // A review request starts nothing when the store has no review to give; offline, a video request is refused (ADERRORCODE 2).
    @Test
    public void reviewAndOfflineRequestsLeaveTheGameShown() throws Exception {
        start();
        OcCourse.showReview();
        // Runs the main looper's queued work, so anything the review request posted has run before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        // No activity was started for the review.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("game", phone.view());

        phone.network("off");
        OcCourse.showVideo(2003);
        phone.frame();
        assertEquals("game", phone.view());
        // The refused video request leaves its code in ADERRORCODE and the main menu stays.
        assertEquals(2, OcCourse.ADERRORCODE);
        assertTrue(phone.screen() instanceof MainMenuScreen);
    }
}
