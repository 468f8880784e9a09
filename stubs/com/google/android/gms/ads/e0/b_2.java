/* Stand-in for the mobile ads SDK (not served here): a plain replacement that lets the app run, showing no ads. */
package com.google.android.gms.ads.e0;

/** The status handed to an initialisation listener. */
public class b_2 {
}
