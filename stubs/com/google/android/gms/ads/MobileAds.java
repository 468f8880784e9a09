/* Stand-in for the mobile ads SDK (not served here): a plain replacement that lets the app run, showing no ads. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.e0.b_2;
import com.google.android.gms.ads.e0.c_2;

/** Ads initialisation: reports back to its listener at once. */
public class MobileAds {

    public static void a(Context context, c_2 listener) {
        // Calls back before returning, whereas the real SDK answers once initialisation finishes.
        listener.a(new b_2());
    }
}
