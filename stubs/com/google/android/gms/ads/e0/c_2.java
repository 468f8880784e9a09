/* Stand-in for the mobile ads SDK (not served here): a plain replacement that lets the app run, showing no ads. */
package com.google.android.gms.ads.e0;

/** Listener told when initialisation is complete. */
public interface c_2 {

    void a(b_2 initializationStatus);
}
