/* Stand-in for the mobile ads SDK (not served here): a plain replacement that lets the app run, showing no ads. */
package com.google.android.gms.ads.f0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.l;

/**
 * A rewarded ad. A load answers on the main thread with a loaded ad and never fails; showing it
 * reports "shown" at once and "dismissed" on the main thread after, as if the child closed it.
 */
public class a_2 {

    private l callback;

    public static void b(Context context, String adUnitId, f adRequest, final b_2 loadCallback) {
        // Ignores adUnitId and adRequest, which the real SDK loads by.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    public void c(l callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        if (callback == null) return;
        callback.e();
        new Handler(Looper.getMainLooper()).post(callback::b);
    }
}
