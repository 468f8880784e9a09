/*
 * Holds a single public integer constant in a final class with no other members.
 */
package app.ids.misc;

public final class ResourceIdsMisc {

    public static final int fifthResId = 0x7f05000c;

}
