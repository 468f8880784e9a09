/*
 * Runs a children's color app in one activity that swaps three containers inside the main layout:
 * a menu with a color-selection list, a pager of color cards with spoken names, and a four-choice
 * quiz. onCreate builds every view in code from screen-size ratios, then initColorsAndSounds loads
 * sounds, attaches listeners and restores the saved color choice, so the builders must run first.
 * screenMode records which container is showing and steers onBackPressed, while one shared Handler
 * sequences the timed sound and quiz steps. Small settings live in three SharedPreferences files
 * (COLORS, CHOICE, SCORE), and a stored BUY value above zero sets adsRemoved, which skips every
 * path it guards.
 */
package com.valdelia.babylearnscolors;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.g;
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

import billing.StoreBilling;

import java.util.ArrayList;
import java.util.Random;

/**
 * Nearly all state is kept in instance fields that the three screens share, so each
 * screen-switching method must set every container's visibility itself.
 */
public class MainActivity extends Activity {

    /**
     * Created by buildPagerLayout rather than inflated from XML, so these stay null until onCreate
     * reaches that call.
     */
    ImageView homeIcon, soundIcon, playIcon, leftArrow, rightArrow, buyIcon;
    /**
     * Created by buildTestLayout; feedbackView fills the quiz area and is shown only while the
     * four choices are hidden.
     */
    ImageView choice1View, choice2View, choice3View, choice4View, feedbackView;
    /**
     * Created by buildMainLayout; bottomButton is a zero-size anchor that the other buttons are
     * placed around.
     */
    Button learnButton, practiceButton, colorsButton, bottomButton, playButton;
    ViewGroup testContainer;
    View divider;
    /**
     * Static and set in onCreate before any builder runs, because the builders and
     * ColorPagerAdapter read it when they style text.
     */
    public static Typeface typeface = null;
    ListView listView;
    TextView instructionText;
    Dialog dialog;
    /**
     * Built in buildPagerLayout; startLearning gives it a fresh ColorPagerAdapter each time, so
     * its cards match colorItems as rebuilt at that moment.
     */
    b.l.a.b_2 pager;
    b.l.a.a_2 pagerAdapter;
    DisplayMetrics displayMetrics;
    /**
     * Pixel sizes of the default display, read once in onCreate; every layout size in the builders
     * is a ratio of these.
     */
    public int screenHeight;
    public int screenWidth;
    double aspectRatio;
    /**
     * 0 for the menu, 1 for the color pager and 2 for the quiz, as set by showMainMenu,
     * startLearning and startQuiz; onBackPressed branches on it.
     */
    public int screenMode;
    ViewGroup pagerContainer;
    /**
     * Side length in pixels that buildQuitDialog computes and onBackPressed applies to the dialog
     * window after showing it.
     */
    int dialogSize;
    /**
     * Cursor from 0 to 5 shared by playColorSequence, which plays and advances it, and
     * updateBackground, which picks the background from it.
     */
    public int colorIndex = 0;
    /**
     * Static so the quiz code and runnables reach them through MainActivity; each new instance
     * replaces both in initColorsAndSounds.
     */
    public static SoundPool colorSoundPool, effectSoundPool;
    /**
     * The pools this instance made, released in onDestroy; by then a newer instance may hold the
     * static fields.
     */
    SoundPool ownColorSoundPool, ownEffectSoundPool;
    /**
     * Every delayed step goes through this one handler, which is what lets onBackPressed cancel
     * pending quiz steps with removeCallbacks.
     */
    Handler handler = new Handler();
    /**
     * Cleared when playButton starts a sound and set again by resetBackgroundRunnable 1500 ms
     * later, so taps in between are ignored.
     */
    boolean canTap = true;
    /**
     * Milliseconds between opening the pager and hearing the first card's name.
     */
    int firstSoundDelay = 500;
    /**
     * Read only by playColorSound; the quiz prompts and playColorSequence play regardless of it.
     */
    private boolean muted = false;
    /**
     * Play count at which a back press from the menu opens the rate dialog instead of leaving.
     */
    int quitPromptThreshold = 2;
    /**
     * The selected subset of allColors, in allColors order; pager positions and quiz options index
     * into it.
     */
    public ArrayList<ColorSound> colorItems;
    /**
     * Every color the list can show, in the fixed order that the saved '1'/'0' string refers to.
     */
    public ArrayList<ColorOption> allColors;
    /**
     * Six fixed items used only by playColorSequence, independent of the user's selection.
     */
    public ColorSound yellowItem, greenItem, blueItem, purpleItem, redItem, orangeItem;
    /**
     * The four items on screen in the current quiz round, placed by pickOptions in choice1View to
     * choice4View order.
     */
    public ColorSound option1, option2, option3, option4;
    /**
     * Sample ids inside effectSoundPool, valid only for the pools created by this instance.
     */
    public int touchSoundId, greatSoundId, wellDoneSoundId, noSoundId, greatJobSoundId;
    Random random = new Random();
    /**
     * True only while the quiz accepts a tap; it is cleared at the start of each round and after a
     * wrong tap, and set once a color name has played.
     */
    boolean answerEnabled = false;
    /**
     * Both hold packed color ints, not indices; a tap is right when the two ints are equal.
     */
    int correctColor, tappedColor;
    /**
     * Set in buildTestLayout and reused for every quiz shape so choices and feedback share the
     * same rounding.
     */
    int cornerRadius;

    /**
     * Null whenever no loaded object is held; set in the load callback and cleared when it is
     * dismissed or fails.
     */
    private com.google.android.gms.ads.f0.a_2 rewardedAd;
    final String rewardedAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    final String removeAdsProductId = "remove_ads";
    /**
     * Reset to 0 before each attempt to call showRewardedAdIfReady; returnHomeRunnable returns to
     * the menu only while it is still 0.
     */
    int homeRequested = 0;
    /**
     * Delay in milliseconds before returnHomeRunnable runs after the e callback fires.
     */
    int adDelay = 100;

    /**
     * Each stays null when adsRemoved was true in onCreate, so every use is null-checked.
     */
    i mainBannerAd, pagerBannerAd, testBannerAd;

    /**
     * Null-checked before each visibility change because no builder here assigns it.
     */
    public RelativeLayout adContainer;

    /**
     * Reassigned to whichever preferences file each getter or setter touches; it holds no lasting
     * meaning between calls.
     */
    SharedPreferences prefs;
    /**
     * Set once in onCreate from the stored BUY count; recreate after a purchase is what brings a
     * new value into effect.
     */
    public Boolean adsRemoved = false;

    /**
     * Must run after the three layout builders, since setupClickListeners attaches to views they
     * create; it creates the pools, loads effect samples, wires listeners, then fills allColors
     * and restores the saved selection.
     */
    public void initColorsAndSounds() {
        colorItems = new ArrayList<ColorSound>();
        allColors = new ArrayList<ColorOption>();
        // Each pool allows one stream, so a new play on the same pool can stop the sound already
        // playing there.
        colorSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        effectSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        ownColorSoundPool = colorSoundPool;
        ownEffectSoundPool = effectSoundPool;
        // SoundPool.load returns an id at once and decodes in the background, so a play issued
        // before decoding finishes produces no sound.
        touchSoundId = effectSoundPool.load(this, R.raw.touchthecolor, 1);
        greatSoundId = effectSoundPool.load(this, R.raw.great, 1);
        wellDoneSoundId = effectSoundPool.load(this, R.raw.welldone, 1);
        greatJobSoundId = effectSoundPool.load(this, R.raw.greatjob, 1);
        noSoundId = effectSoundPool.load(this, R.raw.no, 1);
        setupClickListeners();
        // Needs allColors created above; it fills the list and then applies the saved selection
        // over the defaults.
        loadColors();
        yellowItem = new ColorSound(this.getResources().getString(R.string.yellow), this.getResources().getColor(R.color.yellow), this);
        greenItem = new ColorSound(this.getResources().getString(R.string.green), this.getResources().getColor(R.color.green), this);
        blueItem = new ColorSound(this.getResources().getString(R.string.blue), this.getResources().getColor(R.color.blue), this);
        purpleItem = new ColorSound(this.getResources().getString(R.string.purple), this.getResources().getColor(R.color.purple), this);
        redItem = new ColorSound(this.getResources().getString(R.string.red), this.getResources().getColor(R.color.red), this);
        orangeItem = new ColorSound(this.getResources().getString(R.string.orange), this.getResources().getColor(R.color.orange), this);
    }

    /**
     * Does nothing when adsRemoved; otherwise builds a request and registers callbacks whose
     * failure and dismiss paths call this method again straight away, so a new request follows
     * each one.
     */
    public void loadRewardedAd() {
        if (adsRemoved) return;
        f adRequest = new f.a_2().c();
        com.google.android.gms.ads.f0.a_2.b(this, rewardedAdUnitId, adRequest, new com.google.android.gms.ads.f0.b_2() {
            @Override
            public void a(m loadAdError) {
                // Failure path: drops any held object and issues a new request immediately, with
                // no delay or count limit.
                Log.i("", loadAdError.c());
                rewardedAd = null;
                loadRewardedAd();
            }

            @Override
            public void b(com.google.android.gms.ads.f0.a_2 ad) {
                // Success path: keeps the object so showRewardedAdIfReady can call e on it later.
                rewardedAd = ad;
                Log.i("", "onAdLoaded");

                // Of the three overrides, b and c both drop the held object and request another,
                // while e schedules returnHomeRunnable.
                ad.c(new l() {
                    @Override
                    public void b() {
                        // Called when ad is dismissed.
                        rewardedAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                        loadRewardedAd();
                    }

                    @Override
                    public void c(com.google.android.gms.ads.a_2 adError) {
                        // Called when ad fails to show.
                        rewardedAd = null;
                        Log.d("TAG", "The ad failed to show.");
                        loadRewardedAd();
                    }

                    @Override
                    public void e() {
                        // Posted after adDelay (100 ms); by then a back or home press may have
                        // changed homeRequested, which returnHomeRunnable checks.
                        handler.postDelayed(returnHomeRunnable, adDelay);
                        // Called when ad is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }

    /**
     * Swaps the three menu buttons for the selection list; the adapter gets allColors itself, the
     * same list saveColorSelection reads when back is pressed.
     */
    public void showColorList() {
        learnButton.setVisibility(View.GONE);
        practiceButton.setVisibility(View.GONE);
        colorsButton.setVisibility(View.GONE);
        ColorListAdapter adapter = new ColorListAdapter(this, allColors);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        instructionText.setVisibility(View.VISIBLE);
    }

    /**
     * Enters mode 1: rebuilds colorItems from the current selection, hides everything but the
     * pager container, gives the pager a new adapter and speaks the first card after
     * firstSoundDelay.
     */
    public void startLearning() {
        screenMode = 1;
        // Rebuilt here so changes made in the selection list since the last session take effect.
        rebuildColorItems();
        if (mainBannerAd != null) mainBannerAd.setVisibility(View.GONE);
        learnButton.setVisibility(View.GONE);
        practiceButton.setVisibility(View.GONE);
        colorsButton.setVisibility(View.GONE);
        bottomButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        if (adContainer != null) adContainer.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        instructionText.setVisibility(View.GONE);
        pagerContainer.setVisibility(View.VISIBLE);
        handler.postDelayed(playFirstColorRunnable, firstSoundDelay);
        // A fresh adapter per entry so its item count matches the rebuilt colorItems.
        pagerAdapter = new ColorPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.J(0, true);

        // Arrow state for index 0 is set by hand; later index changes are handled by the pager
        // listener set in buildPagerLayout.
        leftArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.VISIBLE);
        testContainer.setVisibility(View.GONE);
    }

    /**
     * Enters mode 0 by showing the menu views and hiding the list, pager and quiz containers; it
     * does not touch pending handler callbacks.
     */
    public void showMainMenu() {
        screenMode = 0;
        if (mainBannerAd != null) mainBannerAd.setVisibility(View.VISIBLE);
        learnButton.setVisibility(View.VISIBLE);
        practiceButton.setVisibility(View.VISIBLE);
        colorsButton.setVisibility(View.VISIBLE);
        bottomButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        if (adContainer != null) adContainer.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        instructionText.setVisibility(View.GONE);
        pagerContainer.setVisibility(View.GONE);
        testContainer.setVisibility(View.GONE);
    }

    /**
     * Enters mode 2 and starts the first round; pickOptions needs at least four selected colors,
     * which saveColorSelection enforces before it stores a selection.
     */
    public void startQuiz() {
        screenMode = 2;
        rebuildColorItems();
        if (mainBannerAd != null) mainBannerAd.setVisibility(View.GONE);
        learnButton.setVisibility(View.GONE);
        practiceButton.setVisibility(View.GONE);
        colorsButton.setVisibility(View.GONE);
        bottomButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        if (adContainer != null) adContainer.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        instructionText.setVisibility(View.GONE);
        pagerContainer.setVisibility(View.GONE);
        testContainer.setVisibility(View.VISIBLE);
        nextQuestion();
    }



    /**
     * Keeps the four choices and the feedback view mutually exclusive: exactly one of the two
     * groups is visible after each call.
     */
    public void setChoicesVisible(boolean visible) {
        if (visible) {
            choice1View.setVisibility(View.VISIBLE);
            choice2View.setVisibility(View.VISIBLE);
            choice3View.setVisibility(View.VISIBLE);
            choice4View.setVisibility(View.VISIBLE);
            feedbackView.setVisibility(View.GONE);
        }
        else {
            choice1View.setVisibility(View.GONE);
            choice2View.setVisibility(View.GONE);
            choice3View.setVisibility(View.GONE);
            choice4View.setVisibility(View.GONE);
            feedbackView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps character i of the stored string to allColors entry i: '1' selects it and any other
     * character clears it, e.g. "1101" selects entries 0, 1 and 3 and clears entry 2. With nothing
     * stored the default is an empty string, which leaves the defaults from loadColors.
     */
    public void loadSavedColors() {
        String savedColors = getSavedColors();
        if (savedColors != "") {
            for (int i = 0; i < savedColors.length(); i++) {
                char digit = savedColors.charAt(i);
                if (digit == '1') {
                    allColors.get(i).setSelected(true);
                }
                else {
                    allColors.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Speaks entry colorIndex of colorItems, which lines up with pager positions; the parameter
     * shadows the colorIndex field.
     */
    public void playColorSound(int colorIndex) {
        if (muted) return;
        ColorSound item = colorItems.get(colorIndex);
        colorSoundPool.play(item.soundId, 1, 1, 0, 0, 1);
    }

    /**
     * Zeroes both counters in the CHOICE file; commit writes synchronously before returning.
     */
    public void resetPreferences() {
        prefs = this.getSharedPreferences("CHOICE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("CHOICE_TYPE", 0);
        edit.putInt("NO_COUNT", 0);
        edit.commit();
    }

    /**
     * Builds one '1' or '0' per allColors entry in list order, e.g. the ten defaults followed by
     * sixteen clear entries give ten 1s then sixteen 0s. Below four selected it returns false and
     * writes nothing, so the stored string always has at least four 1s; this is the only shown
     * caller of saveColorString.
     */
    public boolean saveColorSelection() {
        String colorString = "";
        int selectedCount = 0;
        for (int i = 0; i < allColors.size(); i++) {
            if (allColors.get(i).isSelected()) {
                colorString += "1";
                selectedCount++;
            }
            else {
                colorString += "0";
            }
        }
        // Four is the number of distinct choices each quiz round needs from colorItems.
        if (selectedCount < 4) {
            return false;
        }
        else {
            saveColorString(colorString);
            return true;
        }
    }

    /**
     * Plays one of six fixed names by colorIndex (0 orange, 1 yellow, 2 green, 3 blue, 4 purple, 5
     * red), advances the index and schedules the background change and tap unlock.
     */
    public void playColorSequence() {
        if (colorIndex == 0) {
            colorSoundPool.play(orangeItem.soundId, 1, 1, 0, 0, 1);
        }
        else if (colorIndex == 1) {
            colorSoundPool.play(yellowItem.soundId, 1, 1, 0, 0, 1);
        }
        else if (colorIndex == 2) {
            colorSoundPool.play(greenItem.soundId, 1, 1, 0, 0, 1);
        }
        else if (colorIndex == 3) {
            colorSoundPool.play(blueItem.soundId, 1, 1, 0, 0, 1);
        }
        else if (colorIndex == 4) {
            colorSoundPool.play(purpleItem.soundId, 1, 1, 0, 0, 1);
        }
        else if (colorIndex == 5) {
            colorSoundPool.play(redItem.soundId, 1, 1, 0, 0, 1);
        }
        // Wraps 5 back to 0, so six taps cycle through all six names.
        colorIndex = (colorIndex + 1) % 6;
        // resetBackgroundRunnable reads the already advanced index: playing orange at 0 leaves
        // index 1, so 1.5 s later the background becomes bg_yellow.
        handler.postDelayed(resetBackgroundRunnable, 1500);
    }

    /**
     * Stores CHOICE_TYPE in the CHOICE file; the quit dialog's yes and main images store 1.
     */
    public void saveChoiceType(int choiceType) {
        prefs = this.getSharedPreferences("CHOICE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("CHOICE_TYPE", choiceType);
        edit.commit();
    }

    /**
     * Writes the '1'/'0' selection string under ALL in the COLORS file, read back by
     * getSavedColors.
     */
    public void saveColorString(String colorString) {
        prefs = this.getSharedPreferences("COLORS", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ALL", colorString);
        edit.commit();
    }

    /**
     * Read-modify-write of NO_COUNT: getNoCount reads the current value (0 if absent) and one more
     * is committed.
     */
    public void incrementNoCount() {
        prefs = this.getSharedPreferences("CHOICE", Context.MODE_PRIVATE);
        int noCount = getNoCount();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("NO_COUNT", noCount + 1);
        edit.commit();
    }

    /**
     * Same read-and-add pattern for PLAY_COUNT; only the learn button calls it, and onBackPressed
     * compares the count with quitPromptThreshold.
     */
    public void incrementPlayCount() {
        prefs = this.getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        int playCount = getPlayCount();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("PLAY_COUNT", playCount + 1);
        edit.commit();
    }

    /**
     * Stores CODE in the SCORE file, read back by getCode.
     */
    public void saveCode(int code) {
        prefs = this.getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("CODE", code);
        edit.commit();
    }

    /**
     * Stores RATE_TYPE as the rate dialog passes it: 0 for later, 1 for no, 2 for yes.
     */
    public void saveRateType(int rateType) {
        prefs = this.getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("RATE_TYPE", rateType);
        edit.commit();
    }

    /**
     * Stores BUY; onCreate treats any value above 0 as ads removed.
     */
    public void saveBuyCount(int buyCount) {
        prefs = this.getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("BUY", buyCount);
        edit.commit();
    }



    /**
     * Starts a round: locks taps, draws four distinct colors, paints them, picks one at random as
     * the answer, plays the touch prompt and speaks the answer 1.5 s later, which is when taps
     * unlock.
     */
    public void nextQuestion() {
        // Locked until playCorrectRunnable has spoken the target name.
        answerEnabled = false;
        pickOptions();

        // Each choice gets its own shape so the four fills stay independent.
        GradientDrawable color1Shape = new GradientDrawable();
        color1Shape.setCornerRadius(cornerRadius);
        color1Shape.setColor(option1.color);
        choice1View.setBackgroundDrawable(color1Shape);

        GradientDrawable color2Shape = new GradientDrawable();
        color2Shape.setCornerRadius(cornerRadius);
        color2Shape.setColor(option2.color);
        choice2View.setBackgroundDrawable(color2Shape);

        GradientDrawable color3Shape = new GradientDrawable();
        color3Shape.setCornerRadius(cornerRadius);
        color3Shape.setColor(option3.color);
        choice3View.setBackgroundDrawable(color3Shape);

        GradientDrawable color4Shape = new GradientDrawable();
        color4Shape.setCornerRadius(cornerRadius);
        color4Shape.setColor(option4.color);
        choice4View.setBackgroundDrawable(color4Shape);

        // Brings the choices back after the feedback view of the previous round.
        setChoicesVisible(true);

        // Uniform 1 to 4, e.g. 3 makes option3 the answer.
        int correctChoice = random.nextInt(4) + 1;
        ColorSound correctItem;
        if (correctChoice == 1) {
            correctItem = option1;
        }
        else if (correctChoice == 2) {
            correctItem = option2;
        }
        else if (correctChoice == 3) {
            correctItem = option3;
        }
        else {
            correctItem = option4;
        }
        // Kept as a color int; taps compare against it and getSoundForColor maps it back to a
        // sound id.
        correctColor = correctItem.color;
        MainActivity.effectSoundPool.play(touchSoundId, 1, 1, 0, 0, 1);
        // The 1500 ms gap lets the prompt play before the color name.
        handler.postDelayed(playCorrectRunnable, 1500);
    }

    /**
     * Speaks the target color's name and only then unlocks answers.
     */
    final Runnable playCorrectRunnable =  new Runnable() {
        @Override
        public void run() {
            int soundId = getSoundForColor(correctColor);
            MainActivity.colorSoundPool.play(soundId, 1, 1, 0, 0, 1);
            answerEnabled = true;
        }
    };

    /**
     * Posted 1600 ms after a correct tap; onBackPressed cancels it when leaving the quiz.
     */
    final Runnable nextRoundRunnable =  new Runnable() {
        @Override
        public void run() {
            nextQuestion();
        }
    };

    /**
     * Speaks the name of the color the child wrongly tapped, then unlocks answers again.
     */
    final Runnable playWrongRunnable =  new Runnable() {
        @Override
        public void run() {
            int soundId = getSoundForColor(tappedColor);
            MainActivity.colorSoundPool.play(soundId, 1, 1, 0, 0, 1);
            answerEnabled = true;
        }
    };

    /**
     * Speaks entry 0 of colorItems, the card the pager starts on.
     */
    final Runnable playFirstColorRunnable =  new Runnable() {
        @Override
        public void run() {
            playColorSound(0);
        }
    };

    /**
     * Returns to the menu only if homeRequested is still 0 when it runs.
     */
    final Runnable returnHomeRunnable =  new Runnable() {
        @Override
        public void run() {
            if (homeRequested == 0) {
                showMainMenu();
            }
        }
    };

    /**
     * Plays the "no" sample at once and the tapped color's name one second later.
     */
    public void playWrongAnswer() {
        MainActivity.effectSoundPool.play(noSoundId, 1, 1, 0, 0, 1);
        handler.postDelayed(playWrongRunnable, 1000);
        // Locking after the post is fine because the runnable cannot run before this method
        // returns on the same thread.
        answerEnabled = false;
    }

    /**
     * Creates a new ColorSound for each selected option in allColors order, e.g. with red, blue
     * and gold selected colorItems becomes those three in that order.
     */
    public void rebuildColorItems() {
        colorItems.clear();
        for (ColorOption option : allColors) {
            if (option.isSelected()) {
                ColorSound item = new ColorSound(option.name, option.color, this);
                colorItems.add(item);
            }
        }
    }

    /**
     * Must run after buildMainLayout and buildTestLayout, which create every view it attaches to.
     */
    public void setupClickListeners() {
        learnButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on ACTION_UP only and returns true, so the whole gesture is consumed and
                // each tap triggers once.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The only place PLAY_COUNT grows, so practice sessions never bring the rate
                    // prompt closer.
                    incrementPlayCount();
                    startLearning();
                }
                return true;
            }
        });
        practiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    startQuiz();
                }
                return true;
            }
        });
        colorsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showColorList();
                }
                return true;
            }
        });

        choice1View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false while locked means the press is not consumed, so later events of
                // that same gesture are not delivered here and a press started while locked never
                // counts.
                if (!answerEnabled) return false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Compares color ints, so the result depends on the colors rather than on
                    // which slot held the answer.
                    tappedColor = option1.color;
                    if (correctColor == tappedColor) {
                        showCorrectFeedback();
                    }
                    else {
                        playWrongAnswer();
                    }
                }
                return true;
            }
        });

        choice2View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!answerEnabled) return false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tappedColor = option2.color;
                    if (correctColor == tappedColor) {
                        showCorrectFeedback();
                    }
                    else {
                        playWrongAnswer();
                    }
                }
                return true;
            }
        });
        choice3View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!answerEnabled) return false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tappedColor = option3.color;
                    if (correctColor == tappedColor) {
                        showCorrectFeedback();
                    }
                    else {
                        playWrongAnswer();
                    }
                }
                return true;
            }
        });
        choice4View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!answerEnabled) return false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tappedColor = option4.color;
                    if (correctColor == tappedColor) {
                        showCorrectFeedback();
                    }
                    else {
                        playWrongAnswer();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Raises the music stream to half of its maximum when below a third, e.g. with max 15 the
     * threshold is 5 (15/3), so a volume of 4 becomes 7 (15/2).
     */
    public void ensureVolume() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume < maxVolume/3) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume/2 , 0);
        }
    }

    /**
     * Runs 1500 ms after playColorSequence: repaints the background for the new index and lets
     * playButton respond again.
     */
    final Runnable resetBackgroundRunnable =  new Runnable() {
        @Override
        public void run() {
            updateBackground();
            canTap = true;
        }
    };

    /**
     * Index 0 uses the plain bg drawable and 1 to 5 the tinted ones; other values leave the
     * background as it is.
     */
    public void updateBackground() {
        RelativeLayout main = findViewById(R.id.main);
        if (colorIndex == 0) {
            main.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
        }
        else if (colorIndex == 1) {
            main.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_yellow));
        }
        else if (colorIndex == 2) {
            main.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_green));
        }
        else if (colorIndex == 3) {
            main.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue));
        }
        else if (colorIndex == 4) {
            main.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_purple));
        }
        else if (colorIndex == 5) {
            main.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red));
        }
    }

    /**
     * Flips muted and swaps the speaker icon; only playColorSound checks the flag.
     */
    public void toggleSound() {
        muted = ! muted;
        if (muted) {
            soundIcon.setImageResource(R.drawable.mute);
        }
        else {
            soundIcon.setImageResource(R.drawable.volume_on);
        }
    }

    /**
     * Draws random indices into colorItems and skips repeats until four distinct ones are
     * collected; it needs at least four entries to finish, and an empty list makes nextInt throw.
     */
    public void pickOptions() {
        Random rand = new Random();
        final ArrayList<Integer> list = new ArrayList<>();
        int count = colorItems.size();

        while (true) {
            // Bounds 0 to count-1; with count 10 each draw is 0 to 9, and repeats are discarded by
            // the contains check.
            int val = rand.nextInt(count);
            if (list.contains(val)) continue;
            if (list.add(val)) {
                if (list.size() >= 4) break;
            }
        }

        // The first four distinct draws become options 1 to 4 in draw order.
        option1 = colorItems.get(list.get(0));
        option2 = colorItems.get(list.get(1));
        option3 = colorItems.get(list.get(2));
        option4 = colorItems.get(list.get(3));
    }


    /**
     * Supplies pager pages from colorItems, one inflated item_layout per position, with the
     * returned layout serving as its own key object.
     */
    private class ColorPagerAdapter extends b.l.a.a_2 {

        @Override
        public int e() {
            return colorItems.size();
        }

        @Override
        public boolean j(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressLint("InflateParams")
        public Object h(View container, final int position) {
            ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.item_layout, null);
            final ColorSound colorItem = colorItems.get(position);

            TextView textView = layout.findViewById(R.id.item_text);
            textView.setTypeface(typeface);
            textView.setText(colorItem.colorName);

            GradientDrawable colorShape = new GradientDrawable();
            // Same rounding ratio as the quiz shapes: width 1080 gives a radius of 43.
            colorShape.setCornerRadius(screenWidth/25);
            colorShape.setColor(colorItem.color);

            ImageView itemImageView = layout.findViewById(R.id.item_image);
            itemImageView.setBackgroundDrawable(colorShape);
            // Square of 13/18 of the screen width, e.g. 1080 gives 780 px per side.
            int imageSize = 13*screenWidth/18;
            ViewGroup.LayoutParams params = itemImageView.getLayoutParams();
            params.width = imageSize;
            params.height = imageSize;
            itemImageView.setLayoutParams(params);

            // Returns false so the image does not consume touches and leaves the gesture to other
            // handlers.
            itemImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            // Now just add the whole layout

            ((b.l.a.b_2) container).addView(layout, 0);
            // The returned layout is what j compares and what a receives back for removal.
            return layout;
        }

        @Override
        public void a(View container, int position, Object object) {
            ((b.l.a.b_2) container).removeView((ViewGroup) object);
        }
    }

    /**
     * Restores only the three menu buttons and hides the list, leaving the other main views as
     * they are; used after a valid selection is saved.
     */
    public void showHomeButtons() {
        learnButton.setVisibility(View.VISIBLE);
        practiceButton.setVisibility(View.VISIBLE);
        colorsButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        instructionText.setVisibility(View.GONE);
    }

    /**
     * Picks one of three praise samples at random, fills the feedback view with the answer color,
     * hides the choices and starts the next round after 1600 ms.
     */
    public void showCorrectFeedback() {
        int feedbackType = random.nextInt(3);
        int fbSound;
        if (feedbackType == 0) {
            fbSound = wellDoneSoundId;
        }
        else if (feedbackType == 1) {
            fbSound = greatSoundId;
        }
        else {
            fbSound = greatJobSoundId;
        }

        effectSoundPool.play(fbSound, 1, 1, 0, 0, 1);

        GradientDrawable colorShape = new GradientDrawable();
        colorShape.setCornerRadius(cornerRadius);
        colorShape.setColor(correctColor);
        feedbackView.setBackgroundDrawable(colorShape);
        // answerEnabled stays true here; hiding the choices is what blocks taps until nextQuestion
        // locks them again.
        setChoicesVisible(false);
        handler.postDelayed(nextRoundRunnable, 1600);
    }

    /**
     * Asks the quit question with three buttons; each stores RATE_TYPE, and only "later" (0) keeps
     * the prompt eligible to appear again.
     */
    public void showRateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle(R.string.app_quit_title)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // RATE_TYPE 1 stops future prompts, then the activity closes.
                        saveRateType(1);
                        MainActivity.this.finish();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // RATE_TYPE 2 stops future prompts and opens the app's store page built
                        // from AppPromoManager fields; the activity is not finished here.
                        saveRateType(2);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(AppPromoManager.appUrlPrefix + AppPromoManager.packageName));
                        startActivity(intent);
                    }
                })
                .setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // RATE_TYPE 0 leaves the prompt eligible on a later back press, then the
                        // activity closes.
                        saveRateType(0);
                        MainActivity.this.finish();
                    }
                });
        alertDialogBuilder.create().show();
    }

    /**
     * Offers the removal product; only a true result from StoreBilling.purchase changes anything,
     * and "no" just dismisses.
     */
    public void showRemoveAdsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle(R.string.remove_ads)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Once paid, BUY is stored and the recreated activity starts without ads.
                        if (StoreBilling.purchase(removeAdsProductId)) {
                            saveBuyCount(1);
                            recreate();
                        }
                    }
                })
                .setNegativeButton(R.string.no, null);
        alertDialogBuilder.create().show();
    }

    /**
     * Builds the promo quit dialog from width ratios: with width 1080, padding is 150, so the
     * dialog is 900 square, the main image 900 by 750 and the no and yes images 450 by 150 each.
     */
    public void buildQuitDialog() {
        int padding = 5*screenWidth/36;

        int adSize = 5*padding;
        int dSize = 6*padding;
        int smallIconSize = padding;
        int pad = 0;

        dialogSize = dSize;

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout layout = new RelativeLayout(this);

        ImageView noView = new ImageView(this);
        // Ids are used only by the BELOW rules inside this dialog's own layout.
        noView.setId(101);
        noView.setPadding(pad, pad, pad, pad);
        noView.setImageBitmap(AppPromoManager.noBitmap);
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the refusal in NO_COUNT before closing.
                incrementNoCount();
                MainActivity.this.finish();
            }
        });
        ImageView yesView = new ImageView(this);
        yesView.setId(102);

        yesView.setPadding(pad, pad, pad, pad);
        yesView.setImageBitmap(AppPromoManager.yesBitmap);
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish does not end this handler, so the view intent still starts after it.
                saveChoiceType(1);
                MainActivity.this.finish();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AppPromoManager.appUrlPrefix + AppPromoManager.adId));
                startActivity(intent);
            }
        });

        // Same action as the yes image: store CHOICE_TYPE 1, close, open the promoted page.
        ImageView mainView = new ImageView(this);
        mainView.setId(103);

        mainView.setImageBitmap(AppPromoManager.mainBitmap);
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChoiceType(1);
                MainActivity.this.finish();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AppPromoManager.appUrlPrefix + AppPromoManager.adId));
                startActivity(intent);
            }
        });

        // Square dSize parameters for the dialog root, matching the dialogSize that onBackPressed
        // applies to the window.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dSize, dSize);
        RelativeLayout.LayoutParams mainViewParams = new RelativeLayout.LayoutParams(dSize, adSize);
        mainViewParams.setMargins(0, 0, 0, 0);
        mainViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mainViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams noViewParams = new RelativeLayout.LayoutParams(dSize/2, smallIconSize);
        noViewParams.setMargins(pad, pad, pad, pad);
        noViewParams.addRule(RelativeLayout.BELOW, mainView.getId());
        noViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams yesViewParams = new RelativeLayout.LayoutParams(dSize/2, smallIconSize);
        yesViewParams.setMargins(pad, pad, pad, pad);
        yesViewParams.addRule(RelativeLayout.BELOW, mainView.getId());
        yesViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        layout.setLayoutParams(layoutParams);
        mainView.setLayoutParams(mainViewParams);
        noView.setLayoutParams(noViewParams);
        yesView.setLayoutParams(yesViewParams);

        layout.addView(mainView);
        layout.addView(noView);
        layout.addView(yesView);

        dialog.setContentView(layout);
        // Transparent window background so only the three images show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Skipped when adsRemoved; otherwise passes an empty callback to MobileAds.a and then starts
     * the first loadRewardedAd request.
     */
    public void initMobileAds() {
        if (adsRemoved) return;
        MobileAds.a(MainActivity.this, new com.google.android.gms.ads.e0.c_2() {
            @Override
            public void a(com.google.android.gms.ads.e0.b_2 initializationStatus) {
            }
        });
        loadRewardedAd();
    }

    /**
     * Builds the pager screen as a white container inside the main layout: a top row of home, buy
     * and sound icons, the pager, a row of left, play and right controls, a divider and an
     * optional i view at the bottom.
     */
    public void buildPagerLayout() {
        RelativeLayout mainLayout = findViewById(R.id.main);
        pagerContainer = new RelativeLayout(this);
        pagerContainer.setBackgroundColor(Color.WHITE);

        // banner height: 50 or 90 dp depending on the screen height in dp
        float density = displayMetrics.density;
        // Reserves 50 dp converted to pixels and rounded up, or 90 dp when the screen is taller
        // than 720 dp, e.g. density 2.0 and height 1920 px give 960 dp, so 180 px.
        int bannerMaxHeight = (int) Math.ceil(50 * density);
        if (screenHeight / density > 720) {
            bannerMaxHeight = (int) Math.ceil(90 * density);
        }

        // With height 1920 and width 1080: gap 32, side padding 27, icon 96 and arrow 128 px.
        int gap = screenHeight/60;
        int sidePadding = screenWidth/40;
        int iconSize = screenHeight/20;
        int arrowSize = screenHeight/15;

        // The pager gets what is left after five gaps, one icon row, one arrow row and the
        // reserved strip, e.g. 1920 - 160 - 96 - 128 - 180 = 1356 px.
        int pagerHeight = screenHeight - 4*gap - iconSize - arrowSize - bannerMaxHeight - gap;

        // Created only when ads are not removed; otherwise pagerBannerAd stays null and the
        // addView at the end is skipped.
        if (!adsRemoved) {
            pagerBannerAd = new i(this);
            pagerBannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
            pagerBannerAd.setAdSize(g.g);

            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            pagerBannerAd.setLayoutParams(bannerParams);

            f adRequest = new f.a_2().c();
            pagerBannerAd.b(adRequest);
        }

        homeIcon = new ImageView(this);
        homeIcon.setId(201);
        homeIcon.setImageResource(R.drawable.home);

        buyIcon = new ImageView(this);
        buyIcon.setId(207);
        buyIcon.setImageResource(R.drawable.buy);
        // INVISIBLE rather than GONE keeps its slot in the top row.
        if (adsRemoved) {
            buyIcon.setVisibility(View.INVISIBLE);
        }
        else {
            buyIcon.setVisibility(View.VISIBLE);
        }

        soundIcon = new ImageView(this);
        soundIcon.setId(202);
        soundIcon.setImageResource(R.drawable.volume_on);

        leftArrow = new ImageView(this);
        leftArrow.setId(203);
        leftArrow.setImageResource(R.drawable.left_arrow);

        rightArrow = new ImageView(this);
        rightArrow.setId(204);
        rightArrow.setImageResource(R.drawable.right_arrow);

        playIcon = new ImageView(this);
        playIcon.setId(205);
        playIcon.setImageResource(R.drawable.play);

        divider = new View(this);
        divider.setId(209);
        divider.setBackgroundColor(getResources().getColor(R.color.grey));

        // Id 206 anchors the BELOW rules of the arrows and the play icon.
        pager = new b.l.a.b_2(this);
        pager.setId(206);
        pager.setOnPageChangeListener(new b.l.a.b_2.j() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void b(int index) {

            }

            @Override
            public void c(int index) {
                // On each new index: speak that card and hide whichever arrow would leave the
                // range, e.g. with 10 cards index 9 hides the right arrow, and with a single card
                // both arrows hide.
                playColorSound(index);
                if (index == colorItems.size() - 1) {
                    rightArrow.setVisibility(View.GONE);
                }
                else {
                    rightArrow.setVisibility(View.VISIBLE);
                }
                if (index == 0) {
                    leftArrow.setVisibility(View.GONE);
                }
                else {
                    leftArrow.setVisibility(View.VISIBLE);
                }
            }
        });

        leftArrow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int index = pager.getCurrentItem();
                    // Asks the pager for the previous index; the listener above then updates the
                    // arrows.
                    pager.J(index-1, true);
                }
                return true;
            }
        });
        rightArrow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int index = pager.getCurrentItem();
                    pager.J(index+1, true);
                }
                return true;
            }
        });

        playIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int index = pager.getCurrentItem();
                    // Replays the name of the card currently shown.
                    playColorSound(index);
                }
                return true;
            }
        });

        soundIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toggleSound();
                }
                return true;
            }
        });

        homeIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Cleared first so returnHomeRunnable may act; when showRewardedAdIfReady
                    // returns false the menu is shown at once.
                    homeRequested = 0;
                    boolean showAd = showRewardedAdIfReady();
                    if (!showAd) {
                        showMainMenu();
                    }
                }
                return true;
            }
        });

        buyIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Opens the purchase prompt; a successful purchase recreates the activity
                    // without the ad views.
                    showRemoveAdsDialog();
                }
                return true;
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams homeIconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        homeIconParams.setMargins(sidePadding, gap, 0, 0);
        homeIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        homeIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        RelativeLayout.LayoutParams buyIconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        buyIconParams.setMargins(sidePadding, gap, 0, 0);
        buyIconParams.addRule(RelativeLayout.RIGHT_OF, homeIcon.getId());
        buyIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        RelativeLayout.LayoutParams soundIconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        soundIconParams.setMargins(0, gap, sidePadding, 0);
        soundIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        soundIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // Full screen width by the computed pagerHeight, placed below the sound icon with gap
        // margins above and below.
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(screenWidth, pagerHeight);
        pagerParams.setMargins(0, gap, 0, gap);
        pagerParams.addRule(RelativeLayout.BELOW, soundIcon.getId());

        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(arrowSize, arrowSize);
        leftParams.setMargins(sidePadding, 0, 0, 0);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.BELOW, pager.getId());

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(arrowSize, arrowSize);
        rightParams.setMargins(0, 0, sidePadding, 0);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.BELOW, pager.getId());

        RelativeLayout.LayoutParams playIconParams = new RelativeLayout.LayoutParams(arrowSize, arrowSize);
        playIconParams.setMargins(0, 0, 0, 0);
        playIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        playIconParams.addRule(RelativeLayout.BELOW, pager.getId());

        // A grey strip one gap tall, placed a gap below the play icon.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, gap);
        dividerParams.setMargins(0, gap, 0, 0);
        dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dividerParams.addRule(RelativeLayout.BELOW, playIcon.getId());

        pagerContainer.setLayoutParams(layoutParams);
        homeIcon.setLayoutParams(homeIconParams);
        buyIcon.setLayoutParams(buyIconParams);
        soundIcon.setLayoutParams(soundIconParams);
        pager.setLayoutParams(pagerParams);
        leftArrow.setLayoutParams(leftParams);
        rightArrow.setLayoutParams(rightParams);
        playIcon.setLayoutParams(playIconParams);
        divider.setLayoutParams(dividerParams);

        // Views are added in order, so later ones draw over earlier ones where they overlap; the
        // optional i view goes last.
        pagerContainer.addView(homeIcon);
        pagerContainer.addView(buyIcon);
        pagerContainer.addView(soundIcon);
        pagerContainer.addView(pager);
        pagerContainer.addView(leftArrow);
        pagerContainer.addView(rightArrow);
        pagerContainer.addView(playIcon);
        pagerContainer.addView(divider);
        if (pagerBannerAd != null) pagerContainer.addView(pagerBannerAd);

        mainLayout.addView(pagerContainer);
    }

    /**
     * Builds the menu onto the main layout: a zero-size centered anchor, a large transparent play
     * area above it, the learn button below it with practice and colors under learn, and the
     * hidden instruction text and selection list.
     */
    public void buildMainLayout() {
        RelativeLayout mainLayout = findViewById(R.id.main);

        if (!adsRemoved) {
            mainBannerAd = new i(this);
            mainBannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            mainBannerAd.setAdSize(g.g);

            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            mainBannerAd.setLayoutParams(bannerParams);
            f adRequest = new f.a_2().c();
            mainBannerAd.b(adRequest);
        }

        // With height 1920: buttons 288 px square, button gap 38, text 72 px and bottom gap 76.
        int buttonSize = (int) (screenHeight * 0.15);
        int buttonGap = screenHeight/50;
        int textSize = buttonSize/4;
        int bottomGap = screenHeight/25;

        int instructionTopMargin = screenWidth/120;
        int instructionTextSize = screenHeight/18;
        int horizontalMargin = screenWidth/18;
        int listTopMargin = screenHeight/160;
        // With width 1080: 180 + 45 = 225 px kept free below the list.
        int listBottomMargin = screenWidth/6 + screenWidth/24;

        bottomButton = new Button(this);
        bottomButton.setId(1);
        bottomButton.setMinHeight(0);
        bottomButton.setMinWidth(0);

        playButton = new Button(this);
        playButton.setId(2);
        playButton.setMinHeight(0);
        playButton.setMinWidth(0);
        // canTap is cleared before the sound starts and restored by resetBackgroundRunnable, so
        // repeated taps within 1.5 s do nothing.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!canTap) return;
                canTap = false;
                playColorSequence();
            }
        });

        // No visible fill of its own, only a tappable area.
        playButton.setBackgroundColor(Color.TRANSPARENT);

        learnButton = new Button(this);
        learnButton.setId(3);
        learnButton.setText(R.string.learn);
        learnButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        learnButton.setTypeface(typeface);
        learnButton.setTextColor(getResources().getColor(R.color.white));
        learnButton.setPadding(0, 0, 0, 0);
        learnButton.setMinHeight(0);
        learnButton.setMinWidth(0);
        Drawable learnBackground = getResources().getDrawable(R.drawable.button1_normal);
        learnButton.setBackgroundDrawable(learnBackground);


        practiceButton = new Button(this);
        practiceButton.setId(4);
        practiceButton.setText(R.string.practice);
        practiceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        practiceButton.setTypeface(typeface);
        practiceButton.setTextColor(getResources().getColor(R.color.white));
        practiceButton.setPadding(0, 0, 0, 0);
        practiceButton.setMinHeight(0);
        practiceButton.setMinWidth(0);
        Drawable practiceBackground = getResources().getDrawable(R.drawable.button2_normal);
        practiceButton.setBackgroundDrawable(practiceBackground);


        colorsButton = new Button(this);
        colorsButton.setId(5);
        colorsButton.setText(R.string.colors);
        colorsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        colorsButton.setTypeface(typeface);
        colorsButton.setTextColor(getResources().getColor(R.color.white));
        colorsButton.setPadding(0, 0, 0, 0);
        colorsButton.setMinHeight(0);
        colorsButton.setMinWidth(0);
        Drawable colorsBackground = getResources().getDrawable(R.drawable.button3_normal);
        colorsButton.setBackgroundDrawable(colorsBackground);

        instructionText = new TextView(this);
        instructionText.setId(6);
        instructionText.setVisibility(View.GONE);
        instructionText.setTypeface(typeface);
        instructionText.setText(getResources().getString(R.string.chooseColors));
        instructionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, instructionTextSize);
        instructionText.setTextColor(getResources().getColor(R.color.nameGray));

        listView = new ListView(this);
        listView.setVisibility(View.GONE);
        listView.setBackgroundColor(getResources().getColor(R.color.transwhite));

        // Zero size and centered in the parent, so it marks the screen's middle for the ABOVE and
        // BELOW rules.
        RelativeLayout.LayoutParams bottomButtonParams = new RelativeLayout.LayoutParams(0, 0);
        bottomButtonParams.setMargins(0, 0, 0, bottomGap);
        bottomButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Twice the button size, e.g. 576 px, directly above the anchor.
        int playSize = 2 * buttonSize;
        RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams(playSize, playSize);
        playButtonParams.setMargins(0, 0, 0, 0);
        playButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        playButtonParams.addRule(RelativeLayout.ABOVE, bottomButton.getId());

        // Learn sits below the anchor; practice and colors are placed below learn, to its left and
        // right.
        RelativeLayout.LayoutParams learnParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        learnParams.setMargins(0, 0, 0, buttonGap);
        learnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        learnParams.addRule(RelativeLayout.BELOW, bottomButton.getId());

        RelativeLayout.LayoutParams practiceParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        practiceParams.setMargins(0, 0, 0, 0);
        practiceParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        practiceParams.addRule(RelativeLayout.BELOW, learnButton.getId());
        practiceParams.addRule(RelativeLayout.LEFT_OF, learnButton.getId());

        RelativeLayout.LayoutParams colorParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        colorParams.setMargins(0, 0, 0, 0);
        colorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        colorParams.addRule(RelativeLayout.BELOW, learnButton.getId());
        colorParams.addRule(RelativeLayout.RIGHT_OF, learnButton.getId());

        RelativeLayout.LayoutParams instructionTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        instructionTextParams.setMargins(0, instructionTopMargin, 0, 0);
        instructionTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        instructionTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        listParams.addRule(RelativeLayout.BELOW, instructionText.getId());
        listParams.setMargins(horizontalMargin, listTopMargin, horizontalMargin, listBottomMargin);


        bottomButton.setLayoutParams(bottomButtonParams);
        playButton.setLayoutParams(playButtonParams);
        learnButton.setLayoutParams(learnParams);
        practiceButton.setLayoutParams(practiceParams);
        colorsButton.setLayoutParams(colorParams);
        instructionText.setLayoutParams(instructionTextParams);
        listView.setLayoutParams(listParams);

        // mainBannerAd is added last and only when it was created.
        mainLayout.addView(bottomButton);
        mainLayout.addView(playButton);
        mainLayout.addView(learnButton);
        mainLayout.addView(practiceButton);
        mainLayout.addView(colorsButton);
        mainLayout.addView(instructionText);
        mainLayout.addView(listView);

        if (mainBannerAd != null) mainLayout.addView(mainBannerAd);
    }

    /**
     * Only logs the result; no request code is acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    }

    /**
     * In the menu the back key saves the selection list, toggles the quit dialog, shows the rate
     * prompt or leaves, in that order of checks; in the pager it returns to the menu; in the quiz
     * it cancels pending steps and tries showRewardedAdIfReady first.
     */
    @Override
    public void onBackPressed() {
        if (screenMode == 0) {
            // A visible list means the selection screen is open, so back tries to save; fewer than
            // four colors keeps the list open and shows a toast.
            if (listView.isShown()) {
                boolean validSelection = saveColorSelection();
                if (!validSelection) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkNumber), Toast.LENGTH_LONG).show();
                }
                else {
                    showHomeButtons();
                }
            }
            else if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                else {
                    dialog.show();
                    // The window size is applied after show, using the dialogSize that
                    // buildQuitDialog computed.
                    dialog.getWindow().setLayout(dialogSize, dialogSize);
                }
            }
            else if (this.getRateType() == 0 && getPlayCount() >= quitPromptThreshold) {
                showRateDialog();
            }
            else {
                super.onBackPressed();
            }
        }
        else if (screenMode == 1) {
            showMainMenu();
        }
        else if (screenMode == 2) {
            // Cancels the queued name, next-round and wrong-answer steps so no quiz sound or round
            // starts after leaving.
            handler.removeCallbacks(playCorrectRunnable);
            handler.removeCallbacks(nextRoundRunnable);
            handler.removeCallbacks(playWrongRunnable);
            // Cleared so returnHomeRunnable still returns to the menu if the e callback fires.
            homeRequested = 0;
            boolean showAd = showRewardedAdIfReady();
            if (!showAd) showMainMenu();
        }
    }

    /**
     * Returns true only after calling e on a held object, leaving the return home to
     * returnHomeRunnable; otherwise it requests a new one and returns false so the caller goes
     * home itself. Always false when adsRemoved.
     */
    public boolean showRewardedAdIfReady() {
        if (adsRemoved) return false;
        if (rewardedAd != null) {
            rewardedAd.e(this);
            return true;
        } else {
            loadRewardedAd();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Any stored BUY above 0 disables every path guarded by adsRemoved for this instance.
        if (getBuyCount() > 0) {
            adsRemoved = true;
        }
        // A failure to adjust the volume is ignored so startup continues.
        try {
            ensureVolume();
        }
        catch (Exception e) {
            // Do nothing
        }
        // Set before the builders, which apply it to buttons and text.
        typeface = Typeface.createFromAsset(this.getAssets(), "schoolbell.ttf");

        displayMetrics = new DisplayMetrics();
        Display display = this.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);

        // Raw pixel size of the default display; all layout ratios below derive from these two
        // values.
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();

        aspectRatio = (double) screenHeight/screenWidth;

        // Builders first, because initColorsAndSounds attaches listeners to the views they create.
        this.buildMainLayout();
        this.buildPagerLayout();
        this.buildTestLayout();

        if (!adsRemoved) new AppPromoManager(this).checkForUpdates();

        this.initMobileAds();

        // Creates allColors, so nothing may read the color lists before this point.
        initColorsAndSounds();
        // Hides the pager and quiz containers, which the builders added visible.
        this.showMainMenu();

    }

    /**
     * Releases only the pools this instance created; the static fields may already point at a
     * newer instance's pools.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ownColorSoundPool.release();
        ownEffectSoundPool.release();
    }

    /**
     * Builds the quiz screen: a two-by-two grid of color tiles filling the height left above the
     * reserved bottom strip, a feedback tile covering the same area, and an optional i view at the
     * bottom.
     */
    public void buildTestLayout() {
        RelativeLayout mainLayout = findViewById(R.id.main);

        testContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_test, null);

        float density = displayMetrics.density;
        int bannerAdHeight = (int) Math.ceil(50 * density);
        if (screenHeight / density > 720) {
            bannerAdHeight = (int) Math.ceil(90 * density);
        }

        int adjustedHeight = screenHeight - bannerAdHeight; // 50 or 90 (depends on screen density)
        // With width 1080 and adjusted height 1740: side gap 36, inner gap 18, vertical gap 58,
        // half gap 29, tiles 486 by 783; the row sums 36 + 486 + 18 + 18 + 486 + 36 = 1080 and the
        // column 58 + 783 + 29 + 29 + 783 + 58 = 1740.
        int testGap = screenWidth*2/60;
        int imageGap = testGap/2;
        int verticalGap = adjustedHeight*2/60;
        int halfVerticalGap = verticalGap/2;
        // Shared with nextQuestion and showCorrectFeedback, so it must be set here before any
        // round starts.
        cornerRadius = screenWidth/25;
        int imageWidth = screenWidth*27/60;
        int imageHeight = adjustedHeight*27/60;

        if (!adsRemoved) {
            testBannerAd = new i(this);
            testBannerAd.setId(106);
            testBannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000003");
            testBannerAd.setAdSize(g.g);

            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            testBannerAd.setLayoutParams(bannerParams);
            f adRequest = new f.a_2().c();
            testBannerAd.b(adRequest);
        }

        choice1View = new ImageView(this);
        choice1View.setId(101);
        choice2View = new ImageView(this);
        choice2View.setId(102);
        choice3View = new ImageView(this);
        choice3View.setId(103);
        choice4View = new ImageView(this);
        choice4View.setId(104);
        feedbackView = new ImageView(this);
        feedbackView.setId(105);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Tiles 1 and 2 sit on the top row, and 3 and 4 sit below 1 and 2 respectively.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        params1.setMargins(testGap, verticalGap, imageGap, halfVerticalGap);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        params2.setMargins(imageGap, verticalGap, testGap, halfVerticalGap);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        params3.setMargins(testGap, halfVerticalGap, imageGap, verticalGap);
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params3.addRule(RelativeLayout.BELOW, choice1View.getId());

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        params4.setMargins(imageGap, halfVerticalGap, testGap, verticalGap);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params4.addRule(RelativeLayout.BELOW, choice2View.getId());

        // Spans the grid without its outer gaps, e.g. 1008 by 1624 px for the numbers above.
        RelativeLayout.LayoutParams feedbackParams = new RelativeLayout.LayoutParams(screenWidth - 2*testGap, adjustedHeight - 2*verticalGap);
        feedbackParams.setMargins(testGap, verticalGap, testGap, verticalGap);
        feedbackParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        testContainer.setLayoutParams(layoutParams);
        choice1View.setLayoutParams(params1);
        choice2View.setLayoutParams(params2);
        choice3View.setLayoutParams(params3);
        choice4View.setLayoutParams(params4);
        feedbackView.setLayoutParams(feedbackParams);

        testContainer.addView(choice1View);
        testContainer.addView(choice2View);
        testContainer.addView(choice3View);
        testContainer.addView(choice4View);
        testContainer.addView(feedbackView);
        if (testBannerAd != null) testContainer.addView(testBannerAd);

        mainLayout.addView(testContainer);
    }

    /**
     * Fills allColors with 26 options, the first ten selected by default, then applies the saved
     * string; their order defines what each saved digit means, so inserting or reordering entries
     * shifts every stored selection.
     */
    public void loadColors() {
        Resources res = getResources();

        allColors.clear();

        ColorOption redOption = new ColorOption(res.getColor(R.color.red), res.getString(R.string.red), true);
        ColorOption greenOption = new ColorOption(res.getColor(R.color.green), res.getString(R.string.green), true);
        ColorOption blueOption = new ColorOption(res.getColor(R.color.blue), res.getString(R.string.blue), true);
        ColorOption grayOption = new ColorOption(res.getColor(R.color.gray), res.getString(R.string.gray), true);
        ColorOption yellowOption = new ColorOption(res.getColor(R.color.yellow), res.getString(R.string.yellow), true);
        ColorOption orangeOption = new ColorOption(res.getColor(R.color.orange), res.getString(R.string.orange), true);
        ColorOption brownOption = new ColorOption(res.getColor(R.color.brown), res.getString(R.string.brown), true);
        ColorOption purpleOption = new ColorOption(res.getColor(R.color.purple), res.getString(R.string.purple), true);
        ColorOption pinkOption = new ColorOption(res.getColor(R.color.pink), res.getString(R.string.pink), true);
        ColorOption blackOption = new ColorOption(res.getColor(R.color.black), res.getString(R.string.black), true);

        ColorOption lightBlueOption = new ColorOption(res.getColor(R.color.lightblue), res.getString(R.string.lightblue), false);
        ColorOption darkBlueOption = new ColorOption(res.getColor(R.color.darkblue), res.getString(R.string.darkblue), false);
        ColorOption oliveOption = new ColorOption(res.getColor(R.color.olive), res.getString(R.string.olive), false);
        ColorOption roseOption = new ColorOption(res.getColor(R.color.rose), res.getString(R.string.rose), false);
        ColorOption violetOption = new ColorOption(res.getColor(R.color.violet), res.getString(R.string.violet), false);
        ColorOption turquoiseOption = new ColorOption(res.getColor(R.color.turquoise), res.getString(R.string.turquoise), false);
        ColorOption magentaOption = new ColorOption(res.getColor(R.color.magenta), res.getString(R.string.magenta), false);
        ColorOption limeOption = new ColorOption(res.getColor(R.color.lime), res.getString(R.string.lime), false);
        ColorOption cyanOption = new ColorOption(res.getColor(R.color.cyan), res.getString(R.string.cyan), false);
        ColorOption silverOption = new ColorOption(res.getColor(R.color.silver), res.getString(R.string.silver), false);

        ColorOption indigoOption = new ColorOption(res.getColor(R.color.indigo), res.getString(R.string.indigo), false);
        ColorOption maroonOption = new ColorOption(res.getColor(R.color.maroon), res.getString(R.string.maroon), false);
        ColorOption lemonOption = new ColorOption(res.getColor(R.color.lemon), res.getString(R.string.lemon), false);
        ColorOption peachOption = new ColorOption(res.getColor(R.color.peach), res.getString(R.string.peach), false);
        ColorOption raspberryOption = new ColorOption(res.getColor(R.color.raspberry), res.getString(R.string.raspberry), false);
        ColorOption goldOption = new ColorOption(res.getColor(R.color.gold), res.getString(R.string.gold), false);

        allColors.add(redOption);
        allColors.add(greenOption);
        allColors.add(blueOption);
        allColors.add(grayOption);
        allColors.add(yellowOption);
        allColors.add(orangeOption);
        allColors.add(brownOption);
        allColors.add(purpleOption);
        allColors.add(pinkOption);
        allColors.add(blackOption);

        allColors.add(lightBlueOption);
        allColors.add(darkBlueOption);
        allColors.add(oliveOption);
        allColors.add(roseOption);
        allColors.add(violetOption);
        allColors.add(turquoiseOption);
        allColors.add(magentaOption);
        allColors.add(limeOption);
        allColors.add(cyanOption);
        allColors.add(silverOption);

        allColors.add(indigoOption);
        allColors.add(maroonOption);
        allColors.add(lemonOption);
        allColors.add(peachOption);
        allColors.add(raspberryOption);
        allColors.add(goldOption);

        // Overrides the default selection with the stored one, when present.
        loadSavedColors();
    }

    /**
     * BUY from the SCORE file, 0 when never stored.
     */
    public int getBuyCount() {
        prefs = this.getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        return prefs.getInt("BUY", 0);
    }

    /**
     * CHOICE_TYPE from the CHOICE file, 0 when never stored.
     */
    public int getChoiceType() {
        prefs = this.getSharedPreferences("CHOICE", Context.MODE_PRIVATE);
        return prefs.getInt("CHOICE_TYPE", 0);
    }

    /**
     * The stored selection string, or an empty string when nothing was saved.
     */
    public String getSavedColors() {
        prefs = this.getSharedPreferences("COLORS", Context.MODE_PRIVATE);
        return prefs.getString("ALL", "");
    }

    /**
     * NO_COUNT from the CHOICE file, 0 when never stored.
     */
    public int getNoCount() {
        prefs = this.getSharedPreferences("CHOICE", Context.MODE_PRIVATE);
        return prefs.getInt("NO_COUNT", 0);
    }

    /**
     * PLAY_COUNT from the SCORE file, 0 when never stored.
     */
    public int getPlayCount() {
        prefs = this.getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        return prefs.getInt("PLAY_COUNT", 0);
    }

    /**
     * CODE from the SCORE file, 0 when never stored.
     */
    public int getCode() {
        prefs = this.getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        return prefs.getInt("CODE", 0);
    }

    /**
     * RATE_TYPE from the SCORE file; the default 0 means the rate prompt is still allowed.
     */
    public int getRateType() {
        prefs = this.getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        return prefs.getInt("RATE_TYPE", 0);
    }

    /**
     * Finds the current-round option whose color equals the argument and returns its sound id, or
     * 0 when none matches; e.g. a tap on option2's color yields option2.soundId.
     */
    public int getSoundForColor(int color) {
        int soundId = 0;
        if (color == option1.color) {
            soundId = option1.soundId;
        }
        else if (color == option2.color) {
            soundId = option2.soundId;
        }
        else if (color == option3.color) {
            soundId = option3.soundId;
        }
        if (color == option4.color) {
            soundId = option4.soundId;
        }
        return soundId;
    }

}
