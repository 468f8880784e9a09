/*
 * Exercises the menu's paths through TestApp taps, swipes, back presses and main-looper time: the
 * play button, the Learn pager, the Practice quiz, the color list and exit. Speech is checked by
 * asking the color sound pool whether a color's raw clip played, and effects through the effect
 * sound pool, so steps whose sounds must be told apart clear a pool first. Some tests preset
 * SharedPreferences before start to begin from a known state, and the last three call
 * MainActivity's package-level members directly to pin rules the screens alone hide.
 */
package com.valdelia.babylearnscolors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/**
 * The play area, Learn, Practice, Colors and the exit: what a child does from the menu, and the
 * rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The ten colors selected by default, in list and page order; practice options are checked
     * against it by substring.
     */
    private static final String BASE_TEN = "Red Green Blue Gray Yellow Orange Brown Purple Pink Black";

    @Test
    public void playAreaSpeaksSixColorsInTurnAndMovesTheBackgroundOn() {
        MainActivity activity = TestApp.start().get();
        View main = activity.findViewById(R.id.main);
        String[] names = {"Orange", "Yellow", "Green", "Blue", "Purple", "Red"};
        int[] backgrounds = {R.drawable.bg, R.drawable.bg_yellow, R.drawable.bg_green, R.drawable.bg_blue, R.drawable.bg_purple, R.drawable.bg_red};

        // Six rounds walk the cycle once; (step + 1) % 6 makes the last round expect names[0] and
        // backgrounds[0] next.
        for (int step = 0; step < 6; step++) {
            shadowOf(MainActivity.colorSoundPool).clearPlayed();
            TestApp.tap(activity.playButton);
            TestApp.tap(activity.playButton);
            assertTrue(TestApp.spoke(names[step]));
            assertFalse(TestApp.spoke(names[(step + 1) % 6]));
            // The background still shows this round's drawable at 1400 ms and has moved to the
            // next by 1500 ms.
            TestApp.wait(1400);
            assertEquals(backgrounds[step], background(main));
            TestApp.wait(100);
            assertEquals(backgrounds[(step + 1) % 6], background(main));
        }
    }

    @Test
    public void learnPagesThroughTheSelectedColors() {
        TestApp.prefs("SCORE").edit().putInt("BUY", 1).commit();
        MainActivity activity = TestApp.start().get();

        TestApp.tap(activity.learnButton);
        // Entering Learn counts one play; the second entry at the end of the test brings it to 2.
        assertEquals(1, activity.getPlayCount());
        assertTrue(activity.pagerContainer.isShown());
        assertFalse(activity.learnButton.isShown());
        assertEquals("Red", pageName(activity));
        // Red is not spoken at 400 ms but is by 500 ms, so the first page's name comes after a
        // delay, not on entry.
        TestApp.wait(400);
        assertFalse(TestApp.spoke("Red"));
        TestApp.wait(100);
        assertTrue(TestApp.spoke("Red"));
        // On the first page the left arrow is GONE, not merely INVISIBLE.
        assertEquals(View.GONE, activity.leftArrow.getVisibility());

        TestApp.tap(activity.rightArrow);
        assertEquals("Green", pageName(activity));
        assertTrue(TestApp.spoke("Green"));
        assertEquals(View.VISIBLE, activity.leftArrow.getVisibility());
        // A swipe of -200 px moves the finger left and turns to the next page, +200 back; 200 px
        // clears a 50 dp threshold at any density below 4.
        TestApp.swipe(activity.pager, -200);
        assertEquals("Blue", pageName(activity));
        assertTrue(TestApp.spoke("Blue"));
        TestApp.swipe(activity.pager, 200);
        assertEquals("Green", pageName(activity));
        TestApp.tap(activity.leftArrow);
        assertEquals("Red", pageName(activity));
        assertEquals(View.GONE, activity.leftArrow.getVisibility());

        // Nine right taps from Red reach the tenth page, Black; the arrow must be shown before
        // each tap because touch asserts it.
        for (int page = 1; page < 10; page++) {
            assertEquals(View.VISIBLE, activity.rightArrow.getVisibility());
            TestApp.tap(activity.rightArrow);
        }
        assertEquals("Black", pageName(activity));
        assertEquals(View.GONE, activity.rightArrow.getVisibility());

        // While muted, neither the play icon nor a swipe back to Pink speaks; the icon changes to
        // mute and back to volume_on.
        shadowOf(MainActivity.colorSoundPool).clearPlayed();
        TestApp.tap(activity.playIcon);
        assertTrue(TestApp.spoke("Black"));
        TestApp.tap(activity.soundIcon);
        assertEquals(R.drawable.mute, shadowOf(activity.soundIcon.getDrawable()).getCreatedFromResId());
        shadowOf(MainActivity.colorSoundPool).clearPlayed();
        TestApp.tap(activity.playIcon);
        TestApp.swipe(activity.pager, 200);
        assertFalse(TestApp.spoke("Black"));
        assertFalse(TestApp.spoke("Pink"));
        TestApp.tap(activity.soundIcon);
        assertEquals(R.drawable.volume_on, shadowOf(activity.soundIcon.getDrawable()).getCreatedFromResId());

        // Both the home icon and back return to the menu.
        TestApp.tap(activity.homeIcon);
        assertTrue(activity.learnButton.isShown());
        assertFalse(activity.pagerContainer.isShown());
        TestApp.tap(activity.learnButton);
        TestApp.back(activity);
        assertTrue(activity.learnButton.isShown());
        assertFalse(activity.pagerContainer.isShown());
        assertEquals(2, activity.getPlayCount());
    }

    @Test
    public void practiceJudgesTapsOnFourColors() {
        TestApp.prefs("SCORE").edit().putInt("BUY", 1).commit();
        MainActivity activity = TestApp.start().get();
        ImageView[] choices = choices(activity);

        TestApp.tap(activity.practiceButton);
        assertTrue(activity.testContainer.isShown());
        // Entering Practice plays the touchthecolor prompt; a set of size 4 means the four choices
        // show four different colors.
        assertTrue(TestApp.played(R.raw.touchthecolor));
        for (ImageView choice : choices) {
            assertTrue(choice.isShown());
        }
        assertEquals(4, shownColors(activity).size());
        // A tap before the 1500 ms wait is ignored: no "no" sound and no feedback.
        TestApp.tap(choices[0]);
        assertFalse(TestApp.played(R.raw.no));
        assertFalse(activity.feedbackView.isShown());

        // After 1500 ms the target's name has been spoken; target is the index whose clip played,
        // and each choice must show its option's color.
        TestApp.wait(1500);
        ColorSound[] options = options(activity);
        int target = -1;
        for (int i = 0; i < 4; i++) {
            assertTrue(BASE_TEN.contains(options[i].colorName));
            assertEquals(options[i].color, color(choices[i]));
            if (TestApp.spoke(options[i].colorName)) target = i;
        }
        // Picks a choice other than the target, for example target 3 gives wrong 0.
        int wrong = (target + 1) % 4;
        TestApp.tap(choices[wrong]);
        // A wrong tap plays "no" at once and speaks that wrong color's name only later, within
        // 1000 ms.
        assertTrue(TestApp.played(R.raw.no));
        assertFalse(TestApp.spoke(options[wrong].colorName));
        TestApp.wait(1000);
        assertTrue(TestApp.spoke(options[wrong].colorName));

        TestApp.tap(choices[target]);
        // Any of three praise effects is accepted.
        assertTrue(TestApp.played(R.raw.great) || TestApp.played(R.raw.welldone) || TestApp.played(R.raw.greatjob));
        assertTrue(activity.feedbackView.isShown());
        // The correct choice hides and feedbackView takes its color.
        assertFalse(choices[target].isShown());
        assertEquals(options[target].color, color(activity.feedbackView));
        // Clearing the effect pool lets the next round's prompt be detected: not yet played at
        // 1500 ms, played by 1600 ms.
        shadowOf(MainActivity.effectSoundPool).clearPlayed();
        TestApp.wait(1500);
        assertFalse(TestApp.played(R.raw.touchthecolor));
        TestApp.wait(100);
        assertTrue(TestApp.played(R.raw.touchthecolor));
        assertTrue(choices[0].isShown());

        // After back, 5000 ms of queued time pass with no option's name spoken, so nothing queued
        // by the quiz speaks after leaving.
        TestApp.back(activity);
        assertTrue(activity.learnButton.isShown());
        shadowOf(MainActivity.colorSoundPool).clearPlayed();
        TestApp.wait(5000);
        assertFalse(activity.testContainer.isShown());
        for (ColorSound option : options(activity)) {
            assertFalse(TestApp.spoke(option.colorName));
        }
    }

    @Test
    public void colorListChoosesTheColorsThatLearnAndPracticeUse() {
        MainActivity activity = TestApp.start().get();
        TestApp.tap(activity.colorsButton);
        assertTrue(activity.listView.isShown());
        assertFalse(activity.learnButton.isShown());
        // populateItems lays out the rows so getChildAt reaches all 26.
        shadowOf(activity.listView).populateItems();
        assertEquals(26, activity.listView.getChildCount());
        // Exactly the first ten rows start checked.
        for (int row = 0; row < 26; row++) {
            assertEquals(row < 10, box(activity, row).isChecked());
        }
        assertEquals("Red", ((TextView) activity.listView.getChildAt(0).findViewById(R.id.color_text)).getText().toString());

        // For rows 0, 2, 4 and 6 a row tap and a checkbox tap on the next row both toggle,
        // unchecking rows 0 to 7.
        for (int row = 0; row < 8; row += 2) {
            TestApp.tap(activity.listView.getChildAt(row));
            TestApp.tap(box(activity, row + 1));
        }
        TestApp.tap(box(activity, 12));
        assertFalse(box(activity, 0).isChecked());
        assertFalse(box(activity, 1).isChecked());
        assertTrue(box(activity, 12).isChecked());
        // Only rows 8, 9 and 12 are selected now, so back is refused with the checkNumber toast
        // and the list stays; the fourth color below is enough.
        TestApp.back(activity);
        assertEquals(activity.getString(R.string.checkNumber), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.listView.isShown());

        TestApp.tap(activity.listView.getChildAt(0));
        TestApp.back(activity);
        assertFalse(activity.listView.isShown());
        assertTrue(activity.learnButton.isShown());
        // One character per row, 1 for selected: rows 0, 8, 9 and 12 give this 26-character
        // string.
        assertEquals("10000000110010000000000000", activity.getSavedColors());

        // A new start reads the saved selection: Learn pages through only those four colors and
        // the quiz shows exactly them.
        activity = TestApp.start().get();
        TestApp.tap(activity.learnButton);
        assertEquals("Red", pageName(activity));
        for (String name : new String[] {"Pink", "Black", "Olive"}) {
            TestApp.tap(activity.rightArrow);
            assertEquals(name, pageName(activity));
        }
        assertEquals(View.GONE, activity.rightArrow.getVisibility());
        TestApp.back(activity);
        TestApp.tap(activity.practiceButton);
        Set<Integer> chosen = new HashSet<>();
        for (int colorId : new int[] {R.color.red, R.color.pink, R.color.black, R.color.olive}) {
            chosen.add(activity.getResources().getColor(colorId));
        }
        assertEquals(chosen, shownColors(activity));
    }

    @Test
    public void backOnTheMenuClosesTheApp() {
        MainActivity activity = TestApp.start().get();
        TestApp.back(activity);
        assertTrue(activity.isFinishing());
    }

    /** loadSavedColors: character i sets entry i, and entries past the end keep their defaults. */
    @Test
    public void aShortSavedStringSetsOnlyTheEntriesItCovers() {
        // Only four characters are saved: rows 0 and 2 become unselected, rows 1 and 3 selected,
        // and rows 4 to 9 stay selected by default.
        TestApp.prefs("COLORS").edit().putString("ALL", "0101").commit();
        MainActivity activity = TestApp.start().get();
        StringBuilder selection = new StringBuilder();
        for (ColorOption option : activity.allColors) {
            selection.append(option.isSelected() ? '1' : '0');
        }
        assertEquals("01011111110000000000000000", selection.toString());
    }

    /** ColorSound: a name equal to the color's string, though another String object, is spoken. */
    @Test
    public void aColorNameEqualToItsStringIsSpoken() {
        MainActivity activity = TestApp.start().get();
        // new String makes an equal but distinct object, so the test passes only if names are
        // compared by content.
        activity.allColors.get(0).name = new String(activity.getString(R.string.red));
        TestApp.tap(activity.learnButton);
        TestApp.wait(500);
        assertTrue(TestApp.spoke("Red"));
    }

    /** pickOptions: four distinct colors, each of them selected, whatever the draw. */
    @Test
    public void quizOptionsAreFourDistinctSelectedColors() {
        // Exactly five colors, rows 10 to 14, are selected, so each draw must pick four of these
        // five.
        TestApp.prefs("COLORS").edit().putString("ALL", "00000000001111100000000000").commit();
        MainActivity activity = TestApp.start().get();
        activity.rebuildColorItems();
        Set<String> selected = new HashSet<>();
        for (ColorSound item : activity.colorItems) selected.add(item.colorName);
        // Fifty draws give a repeated or unselected pick many chances to show.
        for (int round = 0; round < 50; round++) {
            activity.pickOptions();
            Set<String> names = new HashSet<>();
            for (ColorSound option : options(activity)) {
                names.add(option.colorName);
            }
            assertEquals(4, names.size());
            assertTrue(selected.containsAll(names));
        }
    }

    private static ImageView[] choices(MainActivity activity) {
        return new ImageView[] {activity.choice1View, activity.choice2View, activity.choice3View, activity.choice4View};
    }

    private static ColorSound[] options(MainActivity activity) {
        return new ColorSound[] {activity.option1, activity.option2, activity.option3, activity.option4};
    }

    /** The colors of the four quiz choices as shown. */
    private static Set<Integer> shownColors(MainActivity activity) {
        Set<Integer> shown = new HashSet<>();
        for (ImageView choice : choices(activity)) {
            // A Set drops equal colors, so a size of 4 means four different colors.
            shown.add(color(choice));
        }
        return shown;
    }

    /**
     * The drawable resource id the background was created from, as Robolectric records it.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Throws ClassCastException if the background is not a GradientDrawable.
     */
    private static int color(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static String pageName(MainActivity activity) {
        // Reads the first item_text found under the pager.
        return ((TextView) activity.pager.findViewById(R.id.item_text)).getText().toString();
    }

    private static CheckBox box(MainActivity activity, int row) {
        return (CheckBox) activity.listView.getChildAt(row).findViewById(R.id.checkbox);
    }
}
