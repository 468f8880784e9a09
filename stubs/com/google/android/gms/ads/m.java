/* Stand-in for the mobile ads SDK (not served here): a plain replacement that lets the app run, showing no ads. */
package com.google.android.gms.ads;

/** An error that stops an ad from loading: a() code, b() domain, c() message. */
public class m {

    private final int code;
    private final String domain;
    private final String message;

    public m(int code, String domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return domain;
    }

    public String c() {
        return message;
    }
}
