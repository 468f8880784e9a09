/*
 * Pairs a color name and color value with an audio clip loaded into MainActivity's shared
 * SoundPool, and keeps the pool-issued id in soundId for later playback. The constructor picks the
 * raw clip by comparing the given name with each color's string resource in turn. Which clip loads
 * therefore depends on the name matching the text the current resources return, so names built
 * from another locale's strings may load nothing. Twenty-six names are recognised, and every
 * ColorSound adds one clip to the shared pool.
 */
package com.valdelia.babylearnscolors;

import android.content.Context;
import android.media.SoundPool;

/**
 * This class represents a color and its sound
 */

public class ColorSound {

    // Color name (res strings)
    public String colorName;

    // Color value
    public int color;

    // Sound id
    int soundId;

    /**
     *
     * @param name color name
     * @param color color value
     * @param context app ctx
     */
    public ColorSound(String name, int color, Context context) {
        // Stores the name and color as given, then loads this color's clip into the pool shared
        // through MainActivity. That pool must exist before any ColorSound is built.
        colorName = name;
        // The parameter shadows the field, so this. is required; without it the field would stay
        // 0.
        this.color = color;

        // The comparison uses equals, so it is exact and case sensitive, and a null name throws
        // NullPointerException here. The first matching resource wins. A name that matches none
        // leaves soundId at its default 0 and loads nothing. For example, if R.string.red resolved
        // to red, the name Red would match no branch. SoundPool loads clips asynchronously, so a
        // sound played right after construction may not be ready yet.
        if (name.equals(context.getResources().getString(R.string.red)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.red, 1);
        else if (name.equals(context.getResources().getString(R.string.green)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.green, 1);
        else if (name.equals(context.getResources().getString(R.string.blue)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.blue, 1);
        else if (name.equals(context.getResources().getString(R.string.gray)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.gray, 1);
        else if (name.equals(context.getResources().getString(R.string.yellow)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.yellow, 1);
        else if (name.equals(context.getResources().getString(R.string.orange)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.orange, 1);
        else if (name.equals(context.getResources().getString(R.string.brown)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.brown, 1);
        else if (name.equals(context.getResources().getString(R.string.purple)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.purple, 1);
        else if (name.equals(context.getResources().getString(R.string.pink)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.pink, 1);
        else if (name.equals(context.getResources().getString(R.string.black)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.black, 1);
        else if (name.equals(context.getResources().getString(R.string.lightblue)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.lightblue, 1);
        else if (name.equals(context.getResources().getString(R.string.darkblue)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.darkblue, 1);
        else if (name.equals(context.getResources().getString(R.string.olive)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.olive, 1);
        else if (name.equals(context.getResources().getString(R.string.rose)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.rose, 1);
        else if (name.equals(context.getResources().getString(R.string.violet)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.violet, 1);
        else if (name.equals(context.getResources().getString(R.string.turquoise)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.turquoise, 1);
        else if (name.equals(context.getResources().getString(R.string.magenta)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.magenta, 1);
        else if (name.equals(context.getResources().getString(R.string.lime)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.lime, 1);
        else if (name.equals(context.getResources().getString(R.string.cyan)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.cyan, 1);
        else if (name.equals(context.getResources().getString(R.string.silver)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.silver, 1);
        else if (name.equals(context.getResources().getString(R.string.indigo)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.indigo, 1);
        else if (name.equals(context.getResources().getString(R.string.maroon)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.maroon, 1);
        else if (name.equals(context.getResources().getString(R.string.lemon)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.lemon, 1);
        else if (name.equals(context.getResources().getString(R.string.peach)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.peach, 1);
        else if (name.equals(context.getResources().getString(R.string.raspberry)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.raspberry, 1);
        else if (name.equals(context.getResources().getString(R.string.gold)))
            soundId = MainActivity.colorSoundPool.load(context, R.raw.gold, 1);
    }

}
