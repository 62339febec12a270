// Stand-in for the ads SDK's native express ad view: a plain placeholder block once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.AdRequestData;

public class NativeExpressAdView extends TextView {
    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequestData adRequest) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
        setText("Ad");
    }
}
