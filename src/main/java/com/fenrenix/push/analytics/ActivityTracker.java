package com.fenrenix.push.analytics;

import android.app.Activity;

import com.fenrenix.push.util.ObjectUtil;
import com.fenrenix.push.util.PreferenceUtil;

/**
 * Records how long each page was shown, as "name,startMillis,durationMillis" entries joined with
 * "&" under "push_events"; the next sync uploads them.
 */
public class ActivityTracker {

    private String pageName;
    private long startMillis;

    public void onResume(Activity activity) {
        pageName = activity.getClass().getName();
        startMillis = System.currentTimeMillis();
    }

    public void onPause(Activity activity) {
        String name = activity.getClass().getName();
        // A pause for a page other than the last resumed one writes nothing. So does a second
        // pause for the same page, since pageName was cleared.
        if (!name.equals(pageName))
            return;

        // For example, page "a.Main" resumed at 1000 and paused at 6200 gives "a.Main,1000,5200".
        // Class names hold no commas, so the three fields split cleanly.
        String event = name + "," + startMillis + "," + (System.currentTimeMillis() - startMillis);
        String events = PreferenceUtil.getString("push_events");
        PreferenceUtil.putString("push_events", ObjectUtil.isEmpty(events) ? event : events + "&" + event);
        // Clearing the name is what makes a repeated onPause a no-op.
        pageName = null;
    }
}
