/* Stand-in for the mobile ads SDK (not served here): a plain replacement that lets the app run, showing no ads. */
package com.google.android.gms.ads;

/** A banner size. */
public class g {

    public static final g g = new g();
}
