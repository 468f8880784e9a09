/* Stand-in for the mobile ads SDK (not served here): a plain replacement that lets the app run, showing no ads. */
package com.google.android.gms.ads.f0;

import com.google.android.gms.ads.m;

/** Load callback of a rewarded ad: a() failed, b() loaded. */
public abstract class b_2 {

    public void a(m loadAdError) {
    }

    public void b(a_2 ad) {
    }
}
