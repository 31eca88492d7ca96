// Stand-in for Google Mobile Ads (play-services-ads), which is not rebuilt: a plain grey box of the
// ad's size with the word "Ad" in it. It loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.widthDp * density));
        setMinHeight((int) (adSize.heightDp * density));
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does nothing; the library fetches an ad and shows it in the view.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
