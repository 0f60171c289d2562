// Stand-in for the ads SDK, which is not served here: there is no ads service to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here; the SDK starts its ads service.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
