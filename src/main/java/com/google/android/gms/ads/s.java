/*
 * Holds a single public integer constant, a, in a final class.
 */
package com.google.android.gms.ads;

public final class s
{
    public static final int a = 0x7f080002;
}
