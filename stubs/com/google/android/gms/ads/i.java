/* Stand-in for the mobile ads SDK (not served here): a plain replacement that lets the app run, showing no ads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** The banner: an empty view whose load does nothing. */
public class i extends View {

    public i(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(g adSize) {
    }

    /**
     * Drops the request, so nothing is fetched or shown; the SDK's banner view loads an ad when it
     * gets one.
     */
    public void b(f adRequest) {
    }
}
