/*
 * Holds two public integer constants in a final class with no other members.
 */
package app.ids.extra;

public final class ResourceIdsExtra {

    public static final int thirdResId = 0x7f040008;

    public static final int fourthResId = 0x7f040009;

}
