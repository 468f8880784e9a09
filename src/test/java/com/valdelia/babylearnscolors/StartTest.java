/*
 * Starts MainActivity as the system does and checks that only the menu shows: the three buttons
 * with their labels, while the Learn pager and the Practice container stay hidden.
 */
package com.valdelia.babylearnscolors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The system starts MainActivity and it shows the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheMenu() {
        MainActivity activity = TestApp.start().get();

        assertTrue(activity.learnButton.isShown());
        assertTrue(activity.practiceButton.isShown());
        assertTrue(activity.colorsButton.isShown());
        // The labels are compared as English text, so the test runs on the default English
        // resources.
        assertEquals("Learn", activity.learnButton.getText().toString());
        assertEquals("Practice", activity.practiceButton.getText().toString());
        assertEquals("Colors", activity.colorsButton.getText().toString());
        assertFalse(activity.pagerContainer.isShown());
        assertFalse(activity.testContainer.isShown());
    }
}
