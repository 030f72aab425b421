// Stand-in for the old AdMob SDK's banner view: it asks no ad server and shows a plain strip of
// the banner's height with the word "Ad" on it.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private final AdSize adSize;

    public AdView(Activity activity, AdSize adSize, String publisherId) {
        super(activity);
        this.adSize = adSize;
    }

    /** Fills the banner with the placeholder ad. */
    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        setMinHeight(Math.round(adSize.height * density));
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }

    /** Called when the activity is destroyed; the stand-in holds no ad connection to release. */
    public void destroy() {
    }
}
