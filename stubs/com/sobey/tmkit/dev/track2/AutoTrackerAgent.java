/*
 * Stand-in for the outside tracker SDK's AutoTrackerAgent (the SDK is not in this build): it only
 * records the clicks the app reports.
 */
package com.sobey.tmkit.dev.track2;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AutoTrackerAgent {

    private static final List<String> clicks = new ArrayList<>();

    public static void onViewClick(View view) {
        if (view == null) {
            return;
        }
        synchronized (clicks) {
            clicks.add(view.getClass().getSimpleName() + "#" + view.getId());
        }
    }
}
