/* Stand-in for the mobile ads SDK (not served here): a plain replacement that lets the app run, showing no ads. */
package com.google.android.gms.ads;

/** An error that stops an ad from showing. */
public class a_2 {
}
