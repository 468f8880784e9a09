/*
 * Starts MainActivity, points a new AppPromoManager at a local PromoServer serving files from
 * stubs/promo/endDialog, runs its update check, then checks the quit dialog that results and how
 * each answer is stored. Preferences CHOICE and SCORE are preset before start to pick the case,
 * and the dialog's buttons are reached by the view ids 101 and 102. The rate prompt test instead
 * presets the SCORE play count and answers an AlertDialog through its standard buttons.
 */
package com.valdelia.babylearnscolors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import promo.PromoServer;

/** The promo quit dialog from the promo server's replacement, and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    private static final Path PROMO_FILES = Paths.get("stubs/promo/endDialog");

    private PromoServer server;

    @Before
    public void serve() throws Exception {
        server = new PromoServer(PROMO_FILES);
    }

    @After
    public void stop() {
        server.stop();
    }

    private MainActivity startWithPromo(PromoServer promoServer) {
        MainActivity activity = TestApp.start().get();
        AppPromoManager promoManager = new AppPromoManager(activity);
        // endDialogUrl must be set before checkForUpdates; wait(0) then runs the check's queued
        // main-looper work, AsyncTasks already running inline from TestApp.start.
        promoManager.endDialogUrl = promoServer.url();
        promoManager.checkForUpdates();
        TestApp.wait(0);
        return activity;
    }

    @Test
    public void aNewVersionPreparesTheQuitDialogAndYesOpensTheStore() {
        // Starts with choice 1 and three no answers stored; the test expects both reset to 0 and
        // the code stored as 2.
        TestApp.prefs("CHOICE").edit().putInt("CHOICE_TYPE", 1).putInt("NO_COUNT", 3).commit();
        MainActivity activity = startWithPromo(server);
        assertEquals(0, activity.getChoiceType());
        assertEquals(0, activity.getNoCount());
        assertEquals(2, activity.getCode());
        // The dialog is prepared on start but shows only when back is pressed.
        assertFalse(activity.dialog.isShowing());

        TestApp.back(activity);
        assertTrue(activity.dialog.isShowing());
        TestApp.tap(activity.dialog.findViewById(102));
        assertEquals(1, activity.getChoiceType());
        assertTrue(activity.isFinishing());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.promo",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Once choice 1 is stored, a later start prepares no dialog and back closes at once.
        activity = startWithPromo(server);
        assertNull(activity.dialog);
        TestApp.back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSameVersionWithNoChoiceYetPreparesItAndNoCountsAndCloses() {
        // A stored code of 2 with no choice yet still prepares the dialog.
        TestApp.prefs("SCORE").edit().putInt("CODE", 2).commit();
        MainActivity activity = startWithPromo(server);
        TestApp.back(activity);
        assertTrue(activity.dialog.isShowing());
        TestApp.tap(activity.dialog.findViewById(101));
        assertEquals(1, activity.getNoCount());
        assertEquals(0, activity.getChoiceType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aServerWithoutTheImagesPreparesNothing() throws Exception {
        // Serves only the copied config file, without the images, so no dialog is prepared though
        // the code is still stored as 2.
        Path configOnly = Files.createTempDirectory("promo");
        Path config = Files.copy(PROMO_FILES.resolve("babylearnscolors_EN.txt"), configOnly.resolve("babylearnscolors_EN.txt"));
        PromoServer configServer = new PromoServer(configOnly);
        try {
            MainActivity activity = startWithPromo(configServer);
            assertNull(activity.dialog);
            assertEquals(2, activity.getCode());
        } finally {
            // Runs even when an assertion fails; the file is deleted before its folder because
            // Files.delete refuses a non-empty directory.
            configServer.stop();
            Files.delete(config);
            Files.delete(configOnly);
        }
    }

    @Test
    public void theRatePromptStoresTheAnswer() {
        // The play count of 2 is set once; each round resets RATE_TYPE to 0 so the prompt shows
        // again.
        TestApp.prefs("SCORE").edit().putInt("PLAY_COUNT", 2).commit();
        // Each pair is a button and the rate type it should store: positive 2, negative 1, neutral
        // 0.
        int[][] answers = {{DialogInterface.BUTTON_POSITIVE, 2}, {DialogInterface.BUTTON_NEGATIVE, 1}, {DialogInterface.BUTTON_NEUTRAL, 0}};
        for (int[] answer : answers) {
            TestApp.prefs("SCORE").edit().putInt("RATE_TYPE", 0).commit();
            MainActivity activity = TestApp.start().get();
            TestApp.back(activity);
            AlertDialog rateDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(rateDialog.isShowing());
            rateDialog.getButton(answer[0]).performClick();
            TestApp.wait(0);
            assertEquals(answer[1], activity.getRateType());
            // Only the positive answer keeps the app open and starts the store page.
            if (answer[1] == 2) {
                assertFalse(activity.isFinishing());
                assertEquals("https://play.google.com/store/apps/details?id=com.valdelia.babylearnscolors",
                        shadowOf(activity).getNextStartedActivity().getDataString());
            } else {
                assertTrue(activity.isFinishing());
            }
        }

        // With a play count of 1, back finishes without a new prompt: the latest dialog is the
        // same object as before.
        TestApp.prefs("SCORE").edit().putInt("PLAY_COUNT", 1).putInt("RATE_TYPE", 0).commit();
        MainActivity activity = TestApp.start().get();
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TestApp.back(activity);
        assertTrue(activity.isFinishing());
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
