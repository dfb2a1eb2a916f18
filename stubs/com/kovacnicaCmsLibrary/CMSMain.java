package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the outside CMS ad service: it shows no ad, it only logs the action id that would
 * have asked for an interstitial.
 */
public class CMSMain {

    public static void showInterstitialForActionID(Activity activity, String actionID) {
        Log.i("CMSMain", "no interstitial for action " + actionID);
    }
}
