/*
 * Keeps one color value with its name and a selected flag that changes through its setter, while
 * color and name stay public fields that any caller can overwrite.
 */
package com.valdelia.babylearnscolors;

/**
 * A color that can be chosen in the color list, and whether it is selected.
 */
public class ColorOption {

    // Color value
    public int color;

    // Color name (res strings)
    public String name;

    private boolean selected;

    public ColorOption(int color, String name, boolean selected) {
        this.color = color;
        this.name = name;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}  // ColorOption end class
