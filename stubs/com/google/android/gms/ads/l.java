/* Stand-in for the mobile ads SDK (not served here): a plain replacement that lets the app run, showing no ads. */
package com.google.android.gms.ads;

/** Callbacks of a full screen ad: b() dismissed, c() failed to show, e() shown. */
public abstract class l {

    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void e() {
    }
}
