/*
 * Holds two public integer constants in a final class with no other members.
 */
package app.ids.base;

public final class ResourceIdsBase {

    public static final int firstResId = 0x7f040001;

    public static final int secondResId = 0x7f040002;

}
