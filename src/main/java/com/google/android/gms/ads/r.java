package com.google.android.gms.ads;

public final class r
{
    public static final int a = 0x7f060048;
}
