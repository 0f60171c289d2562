// Stand-in for the ads SDK, which is not served here: a loaded banner shows a plain grey placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAd(AdRequest request) {
        // Only paints the view grey at once; the SDK's AdView fetches an ad.
        setBackgroundColor(Color.LTGRAY);
    }
}
