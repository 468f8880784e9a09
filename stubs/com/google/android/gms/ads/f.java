/* Stand-in for the mobile ads SDK (not served here): a plain replacement that lets the app run, showing no ads. */
package com.google.android.gms.ads;

/** An ad request, made by its builder a_2. */
public class f {

    public static class a_2 {

        public f c() {
            return new f();
        }
    }
}
