/*
 * Drives MainActivity through TestApp to check where the banner ads show, that leaving Learn or
 * Practice returns to the menu only after a short delay, and what each answer to the remove-ads
 * dialog does. Purchases go through StoreBilling, whose paid flag is static and so would outlive a
 * test; the @After method sets it back to unpaid so a paid test cannot leak into the next one.
 * answerRemoveAds taps the buy icon, clicks one button of the latest dialog and lets the queued
 * main-looper work run before the caller asserts.
 */
package com.valdelia.babylearnscolors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import billing.StoreBilling;

/** The banners and the rewarded ad, and removing them through a purchase. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void unpaid() {
        StoreBilling.setPaid(false);
    }

    @Test
    public void aRewardedAdShowsOnTheWayHomeAndAnotherIsLoaded() {
        MainActivity activity = TestApp.start().get();
        assertTrue(activity.mainBannerAd.isShown());
        TestApp.tap(activity.learnButton);
        assertTrue(activity.pagerBannerAd.isShown());

        TestApp.tap(activity.homeIcon);
        assertTrue(activity.pagerContainer.isShown());
        // Right after the tap the pager is still shown; the menu comes back only once 100 ms of
        // main-looper time have run.
        TestApp.wait(100);
        assertTrue(activity.learnButton.isShown());
        assertFalse(activity.pagerContainer.isShown());

        TestApp.tap(activity.practiceButton);
        assertTrue(activity.testBannerAd.isShown());
        TestApp.back(activity);
        assertTrue(activity.testContainer.isShown());
        TestApp.wait(100);
        assertTrue(activity.learnButton.isShown());
        assertFalse(activity.testContainer.isShown());
    }

    @Test
    public void removeAdsUnpaidLeavesTheAds() {
        ActivityController<MainActivity> controller = TestApp.start();
        MainActivity activity = controller.get();
        TestApp.tap(activity.learnButton);
        answerRemoveAds(activity, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        answerRemoveAds(activity, DialogInterface.BUTTON_POSITIVE);

        // The controller still holds the same instance, so an unpaid purchase neither recreates
        // the activity nor counts a buy.
        assertSame(activity, controller.get());
        assertEquals(0, activity.getBuyCount());
        assertTrue(activity.pagerBannerAd.isShown());
        assertEquals(View.VISIBLE, activity.buyIcon.getVisibility());
    }

    @Test
    public void removeAdsPaidRemovesThemForGood() {
        ActivityController<MainActivity> controller = TestApp.start();
        TestApp.tap(controller.get().learnButton);
        StoreBilling.setPaid(true);
        answerRemoveAds(controller.get(), DialogInterface.BUTTON_POSITIVE);

        // Checks both the activity that bought and a freshly started one, so the paid state must
        // carry over to a new start and not only live in the first instance.
        for (MainActivity activity : new MainActivity[] {controller.get(), TestApp.start().get()}) {
            assertTrue(activity.getBuyCount() > 0);
            assertNull(activity.mainBannerAd);
            assertNull(activity.pagerBannerAd);
            assertNull(activity.testBannerAd);
            TestApp.tap(activity.learnButton);
            assertEquals(View.INVISIBLE, activity.buyIcon.getVisibility());
            TestApp.tap(activity.homeIcon);
            assertTrue(activity.learnButton.isShown());
        }
    }

    private static void answerRemoveAds(MainActivity activity, int button) {
        TestApp.tap(activity.buyIcon);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // wait(0) runs whatever the click posted to the main looper before the caller's
        // assertions.
        TestApp.wait(0);
    }
}
