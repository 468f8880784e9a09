/*
 * Fetches a remote text config and three images over HTTP on a background task. Then, on the UI
 * thread, it decides whether MainActivity should reset its preferences and build its quit dialog.
 * The constructor first sets the static store URL prefixes. checkForUpdates starts
 * CheckUpdateTask, whose doInBackground runs loadRemoteConfig before loadBitmaps because the image
 * file names are built from the adId the config provides. Downloaded values sit in static fields
 * shared by every instance and are read back in onPostExecute. Separately, rotateRunnable cycles
 * showPage through up to three page views on a Handler.
 */
package com.valdelia.babylearnscolors;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/*
 * App promotion manager
 */
public class AppPromoManager {

    /**
     * Set once in the constructor; it supplies the package manager and connectivity service and
     * receives the version and dialog callbacks.
     */
    MainActivity activity;

    String baseUrl = "https://www.promo-host.example/android/";
    String endDialogUrl = "https://www.promo-host.example/android/endDialog/";
    String configFileName = "babylearnscolors_EN.txt";

    public static String packageName = "com.valdelia.babylearnscolors";
    /**
     * Both are set by chooseStoreUrls on each construction.
     */
    public static String appUrlPrefix;
    public static String publisherUrl;
    /**
     * adId, remoteVersion and the three bitmaps are static: loadRemoteConfig and loadBitmaps write
     * them on the background thread, and onPostExecute reads them on the UI thread.
     */
    public static String adId;
    public static int remoteVersion;
    public static Bitmap mainBitmap;
    public static Bitmap yesBitmap;
    public static Bitmap noBitmap;

    /**
     * Set only after a config file has been read; onPostExecute acts on nothing while it is false.
     */
    boolean configLoaded = false;
    /**
     * Used as the divisor in rotateRunnable, so it must be at least 1 before that runnable runs.
     */
    int imageCount = 0;
    /**
     * The 1-based page shown next; showPage reacts only to 1 to 3.
     */
    int currentImage = 1;
    int intervalSeconds = 10;
    ImageView pageOneView = null;
    ImageView pageTwoView = null;
    ImageView pageThreeView = null;
    Handler handler = new Handler();

    Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            showPage(currentImage);
            // Advances and wraps at imageCount: with imageCount 3 the pages go 1, 2, 3, 1.
            currentImage = currentImage % imageCount + 1 ;
            // Reposts itself, so rotation continues every intervalSeconds (10 gives 10000 ms)
            // until the runnable is removed from the handler.
            handler.postDelayed(rotateRunnable, intervalSeconds * 1000);
        }
    };

    public AppPromoManager(MainActivity activity) {
        this.activity = activity;
        chooseStoreUrls();
    }

    /**
     * getPackageInfo throws when the package is absent, and any exception switches both URLs from
     * market: links to https Play Store links.
     */
    private void chooseStoreUrls() {
        try {
            PackageManager pm = activity.getPackageManager();
            pm.getPackageInfo("com.android.vending", 0);
            appUrlPrefix = "market://details?id=";
            publisherUrl = "market://search?q=pub:ExamplePublisher";
        } catch (Exception e) {
            appUrlPrefix = "https://play.google.com/store/apps/details?id=";
            publisherUrl = "https://play.google.com/store/search?q=pub:ExamplePublisher";
        }
    }

    /**
     * Returns null when the server does not answer 200, on any IOException, or when BitmapFactory
     * cannot decode the data, so each result must be checked.
     */
    private Bitmap downloadBitmap(String url) {
        Bitmap bmp = null;
        InputStream stream = null;
        try {
            stream = openUrlStream(url);
            if (stream != null) {
                bmp = BitmapFactory.decodeStream(stream);
                stream.close();
            }
        } catch (IOException e1) {
            // Bitmap not available
            e1.printStackTrace();
        }
        return bmp;
    }

    private InputStream openUrlStream(String url) throws IOException {
        URL serverUrl =  new URL(url);
        URLConnection conn = serverUrl.openConnection();
        // https URLs pass as well, since their connection class extends HttpURLConnection; other
        // schemes are rejected.
        if (!(conn instanceof HttpURLConnection)) {
            throw new IOException("Not an HTTP connection");
        }
        try{
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            int response = httpConn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                return httpConn.getInputStream();
            }
            // A non-200 status closes the connection and yields null rather than an exception.
            httpConn.disconnect();
        }
        catch (Exception ex) {
            // Any failure while connecting is rethrown as a plain IOException without the original
            // cause.
            throw new IOException("Error connecting");
        }
        return null;
    }

    /**
     * Shows only the requested view and hides the other two; missing views are skipped and numbers
     * outside 1 to 3 change nothing.
     */
    public void showPage(int pageNumber) {
        switch (pageNumber) {
        case 1:
            if (pageOneView != null) {
                pageOneView.setVisibility(View.VISIBLE);
            }
            if (pageTwoView != null) {
                pageTwoView.setVisibility(View.GONE);
            }
            if (pageThreeView != null) {
                pageThreeView.setVisibility(View.GONE);
            }
            break;
        case 2:
            if (pageOneView != null) {
                pageOneView.setVisibility(View.GONE);
            }
            if (pageTwoView != null) {
                pageTwoView.setVisibility(View.VISIBLE);
            }
            if (pageThreeView != null) {
                pageThreeView.setVisibility(View.GONE);
            }
            break;
        case 3:
            if (pageOneView != null) {
                pageOneView.setVisibility(View.GONE);
            }
            if (pageTwoView != null) {
                pageTwoView.setVisibility(View.GONE);
            }
            if (pageThreeView != null) {
                pageThreeView.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * getActiveNetworkInfo returns null with no active network, which counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
              = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void loadBitmaps() {
        // Only an empty adId skips the downloads; the three images are fetched one after another
        // and each may end up null on its own.
        if ("".equals(adId)) {
             return;
        }
        // With adId abc, this requests endDialogUrl followed by abc_main.png.
        mainBitmap = downloadBitmap(endDialogUrl + adId + "_main.png");
        noBitmap = downloadBitmap(endDialogUrl + adId + "_no.png");
        yesBitmap = downloadBitmap(endDialogUrl + adId + "_yes.png");
    }

    /**
     * Reads the file named by configFileName under endDialogUrl through a plain openStream,
     * without the status check openUrlStream applies.
     */
    public void loadRemoteConfig() {
        try {
            String configURL = endDialogUrl + configFileName;

            URL u = new URL(configURL);
            try (BufferedReader reader = new BufferedReader (new InputStreamReader(u.openStream()))) {
                // The version number is on the first line of the config file and the ad id on the
                // second. Any failure is ignored, keeps the earlier values and leaves configLoaded
                // false.
                remoteVersion = Integer.parseInt(reader.readLine());
                // readLine returns null when the file has only one line, so adId can be null while
                // configLoaded is true.
                adId = reader.readLine();
                configLoaded = true;
            }
        } catch (Exception e) {}
    }

    public void checkForUpdates() {
        // AsyncTask must be created and executed on the UI thread, so this has to be called from
        // there.
        new CheckUpdateTask().execute(null, null, null);
    }

    private class CheckUpdateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // When offline nothing is loaded and configLoaded stays false, so onPostExecute does
            // nothing.
            if (isNetworkAvailable()) {
                loadRemoteConfig();
                loadBitmaps();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The network is checked again on the UI thread; a connection lost after loading
            // suppresses the dialog and leaves the saved code unchanged.
            if (isNetworkAvailable() && configLoaded) {
                // A version different from the activity's code resets its preferences even when
                // the dialog cannot be built.
                if (remoteVersion != activity.getCode()) {
                    activity.resetPreferences();
                    // The dialog is built only when all three images downloaded.
                    if (mainBitmap != null && yesBitmap != null && noBitmap != null) {
                        activity.buildQuitDialog();
                    }
                }
                else if (activity.getChoiceType() == 0 && activity.getNoCount() < 1) {
                    // With the same version, the dialog is built only when getChoiceType is 0 and
                    // getNoCount is below 1, and again only with all three images.
                    if (mainBitmap != null && yesBitmap != null && noBitmap != null) {
                        activity.buildQuitDialog();
                    }
                }
                // This is saved whenever the config loaded, so the reset happens once per new
                // remote version.
                activity.saveCode(remoteVersion);
            }
        }
    }

}  // AppPromoManager end class
